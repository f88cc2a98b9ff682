package de.nordaza.smartexplore.server.dataset;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.nordaza.smartexplore.server.dataset.statistics.IStatisticsAggregatedValue;

/**
 * An object which is an instance of this class represents a (normal) aggregation over a {@link Dimension}.
 *
 * The subclasses {@link AggregatedNumericalValue} and {@link AggregatedCategoricalValue} represent the different aggregations for the different data types of a dimension.
 * Each of these subclass instances has a normalized and unnoralized measure, represented by {@link #measure} and {@link #measureNormalized}
 * which describes the influence of this group/aggregation.
 *
 * In addition, an object of this class has information about the number of missing values in this aggregation and a field describing that the whole aggregation is empty.
 * When every value of this aggregation is missing, this aggregation is  empty and {@link #aggregatedValueEmpty} is set to {@code true}.
 *
 *
 * @see Dimension
 * @see AggregatedNumericalValue
 * @see AggregatedCategoricalValue
 */
public abstract class AggregatedValue implements IStatisticsAggregatedValue {

    /**
     * The number of missing values of this group aggregation.
     */
    int missingValues;
    /**
     * The percentage of missing values of this group aggregation.
     */
    double percentageMissingValues;
    /**
     * When every value of this aggregation is missing, this aggregation is empty and this variable is set to {@code true}. Otherwise, this variable is {@code false}.
     */
    boolean aggregatedValueEmpty = false;

    /**
     * The measure value, which describes how big the difference between this aggregation and the global aggregation (over all groups) is.
     * This measure value is used for the visualization of the differentiation over the different groups in the client.
     */
    protected double measure;

    /**
     * The measure value, which describes how big the difference between this aggregation and the global aggregation (over all groups) is.
     * This measure value is normalized and can assume values between 0.0 and 1.0.
     */
    protected double measureNormalized;

    /**
     * Holds whichever statistic setMeasureForVisualization selected last; before any call it is
     * 0.0.
     */
    public double getMeasure() {
        return measure;
    }

    /**
     * Used for the second level aggregation: the sub-aggregations of this aggregation, or {@code null} if there are none.
     */
    protected AggregatedValue[] nextLevelAggregation = null;


    public void setMeasure(double measure) {
        this.measure = measure;
    }

    public double getMeasureNormalized() {
        return measureNormalized;
    }

    public void setMeasureNormalized(double measureNormalized) {
        this.measureNormalized = measureNormalized;
    }

    public int getMissingValues() {
        return missingValues;
    }

    public void setMissingValues(int missingValues) {
        this.missingValues = missingValues;
    }

    public double getPercentageMissingValues() {
        return percentageMissingValues;
    }

    public void setPercentageMissingValues(double percentageMissingValues) {
        this.percentageMissingValues = percentageMissingValues;
    }

    public boolean isAggregatedValueEmpty() {
        return aggregatedValueEmpty;
    }

    public void setAggregatedValueEmpty(boolean aggregatedValueEmpty) {
        this.aggregatedValueEmpty = aggregatedValueEmpty;
    }

    public AggregatedValue[] getNextLevelAggregation() {
        return nextLevelAggregation;
    }

    public void setNextLevelAggregation(AggregatedValue[] nextLevelAggregation) {
        this.nextLevelAggregation = nextLevelAggregation;
    }

    /**
     * This method returns the measure of this aggregation and its sub-aggregations as array.
     * This method should only be used (in subclasses), when this aggregation and its sub-aggregations are from the same aggregated measure/aggregation type.
     *
     * @return Array containing this aggregation measure at first position and the measures of its sub-aggregation afterwards.
     */
    @JsonIgnore
    public double[] getAllMeasures() {
        // Without sub-aggregations the result has exactly one element.
        if (nextLevelAggregation == null) {
            return new double[]{measure};
        } else {
            // One slot more than the sub-aggregations: with 2 sub-aggregations the array has
            // length 3, own measure at index 0, children at 1 and 2. An empty array still yields
            // length 1; a null entry throws NullPointerException.
            double[] measures = new double[nextLevelAggregation.length + 1];
            measures[0] = measure;
            for (int i = 1; i < measures.length; i++) {
                // Shifted by one because index 0 is taken by this aggregation's own measure.
                measures[i] = nextLevelAggregation[i - 1].measure;
            }
            return measures;
        }
    }
}

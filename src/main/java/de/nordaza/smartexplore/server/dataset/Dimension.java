package de.nordaza.smartexplore.server.dataset;

import de.nordaza.smartexplore.server.distance.normalizing.IDimensionNormalizer;

import java.util.LinkedList;
import java.util.List;

/**
 * This class is a representation of a dimension of the underlying dataset and
 * has a connection to values belonging to this dimension in the dataset.
 * <p>
 * The aggregations of this dimension are returned by {@link #getValues()}. When a second level
 * of aggregation exists (e.g. BINs), the sub-aggregations of each value are saved
 * in the field {@link AggregatedValue#nextLevelAggregation}.
 *
 * @see DataRecordGroup
 * @see IDimensionNormalizer
 */
public abstract class Dimension {

    protected String dimName;
    protected DATA_TYPE dimType;
    int globalMissingValues;
    double globalPercentageMissingValues;

    /**
     * Returns all (unnormalized) measure values, which describe the difference between the aggregation to all other aggregations over ALL groups of this dimension, of the
     * {@link #getValues()} of this dimension.
     *
     * @return All (unnormalized) measure values, which describe the influence/impact of the corresponding {@link AggregatedValue} for each group/aggregation.
     */
    public List<Double> getValidMeasures() {
        // Empty aggregations are skipped, so the list can be shorter than getValues() and its
        // positions need not match the array indices.
        List<Double> measures = new LinkedList<>();
        for (AggregatedValue v : getValues()) {
            if (!v.isAggregatedValueEmpty()) {
                measures.add(v.getMeasure());
            }
        }
        return measures;
    }

    /**
     * Returns all normalized measure values, which describe the difference between the aggregation to all other aggregations over ALL groups of this dimension, of the
     * {@link #getValues()} of this dimension.
     *
     * @return All (normalized) measure values, which describe the influence/impact of the corresponding {@link AggregatedValue} for each group/aggregation.
     */
    public List<Double> getValidNormalizedMeasures() {
        // Same filtering as getValidMeasures, so both lists line up position by position with each
        // other.
        List<Double> measures = new LinkedList<>();
        for (AggregatedValue v : getValues()) {
            if (!v.isAggregatedValueEmpty()) {
                measures.add(v.getMeasureNormalized());
            }
        }
        return measures;
    }

    /**
     * Returns a list containing all (unnormalized) measures for all aggregations (for the first and second level of BINs) in the dimension.
     * WARNING: This method can return an empty list when here exist no aggregated value for this dimension.
     *
     * @return A list containing all (unnormalized) measures for all aggregations (for the first and second level of BINs) in the dimension.
     */
    public List<Double> getAllValidMeasuresOfDimension() {
        // Order is each first-level measure followed by its own non-empty sub-aggregation
        // measures. Sub-aggregations of an empty first-level value are skipped even when they are
        // not empty themselves.
        List<Double> measures = new LinkedList<>();
        for (AggregatedValue v : getValues()) {
            //only when the whole aggregation is missing the value for the measure, do not consider it
            if (!v.isAggregatedValueEmpty()) {
                measures.add(v.getMeasure());
                //if exist, get all second level aggregation
                if (v.getNextLevelAggregation() != null) {
                    for (AggregatedValue a : v.getNextLevelAggregation()) {
                        if (!a.isAggregatedValueEmpty()) {
                            measures.add(a.getMeasure());
                        }
                    }
                }

            }
        }
        return measures;
    }

    /**
     * This method normalizes the measures, which describe the difference between the aggregation for this dimension to all other aggregations over ALL groups.
     * These normalized measures can then be compared to the measures of the aggregation of other dimensions to find the most interesting
     * dimension-group relation for a selected target group.
     *
     * @param normalizer Instance of a class, which normalizes the given measures over all dimensions.
     */
    public abstract void normalizeDimension(IDimensionNormalizer normalizer);

    /**
     * Returns all {@link AggregatedValue}, which describe the different (normal) aggregations for this dimension for all different groups.
     * WARNING: An {@link AggregatedValue} can has also {@link AggregatedValue#nextLevelAggregation} set (when the second level aggregation e.g. BINs exist).
     *
     * @return All {@link AggregatedValue}, which describe the different (normal) aggregations for this dimension for all different groups.
     */
    public abstract AggregatedValue[] getValues();

    public String getDimName() {
        return dimName;
    }

    public DATA_TYPE getDimType() {
        return dimType;
    }

    public void setDimType(DATA_TYPE dimType) {
        this.dimType = dimType;
    }

    public int getGlobalMissingValues() {
        return globalMissingValues;
    }

    public void setGlobalMissingValues(int globalMissingValues) {
        this.globalMissingValues = globalMissingValues;
    }

    public double getGlobalPercentageMissingValues() {
        return globalPercentageMissingValues;
    }

    public void setGlobalPercentageMissingValues(double globalPercentageMissingValues) {
        this.globalPercentageMissingValues = globalPercentageMissingValues;
    }
}

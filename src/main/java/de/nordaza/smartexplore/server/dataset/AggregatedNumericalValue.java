/*
 * Holds the aggregation of one numerical dimension over one record group: the raw values, the
 * summary figures min, max, mean, median, variance, standard deviation and distance to mean, and
 * optional test statistics. Nothing here computes the figures from allValues; callers supply each
 * one through its setter. setMeasureForVisualization picks one figure by MEASURE_NUMERICAL and
 * copies it into the inherited measure field of this group and of each second-level group, so
 * getAllMeasures later returns the same kind of figure for all of them.
 */
package de.nordaza.smartexplore.server.dataset;

import de.nordaza.smartexplore.server.aggregators.MEASURE_NUMERICAL;
import de.nordaza.smartexplore.server.dataset.statistics.StatisticsAggregatedNumericalValue;

/**
 * This class represents an aggregated value for a numerical dimension and one aggregated group.
 *
 * @see AggregatedValue
 */
public class AggregatedNumericalValue extends AggregatedValue {

    /**
     * Kept alongside the summary figures but not read by any method here.
     */
    private double[] allValues;

    private double min;
    private double max;

    /**
     * setMeasureForVisualization reads these fields directly, also on other instances. A new
     * figure needs a field here, a setter and a case there.
     */
    private double mean;
    private double median;
    private double variance;
    private double standardDeviation;
    private double distanceToMean;

    /**
     * Null until setStatistics is called, and getPValue and getEffectSize then return -1.
     */
    private StatisticsAggregatedNumericalValue statistics = null;

    @Override
    public double getPValue() {
        return (statistics != null) ? statistics.getPValue() : -1;
    }

    @Override
    public double getEffectSize() {
        return (statistics != null) ? statistics.getEffectSize() : -1;
    }

    public AggregatedNumericalValue() {
    }

    public double[] getAllValues() {
        return allValues;
    }

    public void setAllValues(double[] allValues) {
        this.allValues = allValues;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }


    public double getMean() {
        return mean;
    }

    public void setMean(double mean) {
        this.mean = mean;
    }

    public double getMedian() {
        return median;
    }

    public void setMedian(double median) {
        this.median = median;
    }

    public double getVariance() {
        return variance;
    }

    public void setVariance(double variance) {
        this.variance = variance;
    }

    public double getStandardDeviation() {
        return standardDeviation;
    }

    public void setStandardDeviation(double standardDeviation) {
        this.standardDeviation = standardDeviation;
    }

    public double getDistanceToMean() {
        return distanceToMean;
    }

    public void setDistanceToMean(double distanceToMean) {
        this.distanceToMean = distanceToMean;
    }

    public StatisticsAggregatedNumericalValue getStatistics() {
        return statistics;
    }

    public void setStatistics(StatisticsAggregatedNumericalValue statistics) {
        this.statistics = statistics;
    }

    /**
     * Example: with MEDIAN, a group of median 4.0 with two second-level groups of medians 3.0 and
     * 5.0 ends with measures 4.0, 3.0 and 5.0, which getAllMeasures returns as [4.0, 3.0, 5.0].
     * Each second-level entry must be an AggregatedNumericalValue, or the cast throws
     * ClassCastException, and measureNormalized is not touched.
     */
    public void setMeasureForVisualization(MEASURE_NUMERICAL m) {
        switch (m) {
            case MEAN -> {
                measure = mean;
                // Skips the children when there is no second level; the loop itself would throw on
                // a null entry in the array.
                if (nextLevelAggregation != null) {
                    for (AggregatedValue v : nextLevelAggregation) {
                        v.measure = ((AggregatedNumericalValue) v).mean;
                    }
                }
                return;
            }
            case MEDIAN -> {
                measure = median;
                if (nextLevelAggregation != null) {
                    for (AggregatedValue v : nextLevelAggregation) {
                        v.measure = ((AggregatedNumericalValue) v).median;
                    }
                }
                return;
            }
            case MIN -> {
                measure = min;
                if (nextLevelAggregation != null) {
                    for (AggregatedValue v : nextLevelAggregation) {
                        v.measure = ((AggregatedNumericalValue) v).min;
                    }
                }
                return;
            }
            case MAX -> {
                measure = max;
                if (nextLevelAggregation != null) {
                    for (AggregatedValue v : nextLevelAggregation) {
                        v.measure = ((AggregatedNumericalValue) v).max;
                    }
                }
                return;
            }
            case STANDARD_DEVIATION -> {
                measure = standardDeviation;
                if (nextLevelAggregation != null) {
                    for (AggregatedValue v : nextLevelAggregation) {
                        v.measure = ((AggregatedNumericalValue) v).standardDeviation;
                    }
                }
                return;
            }
            case VARIANCE -> {
                measure = variance;
                if (nextLevelAggregation != null) {
                    for (AggregatedValue v : nextLevelAggregation) {
                        v.measure = ((AggregatedNumericalValue) v).variance;
                    }
                }
                return;
            }
            case DISTANCE_TO_MEAN -> {
                measure = distanceToMean;
                if (nextLevelAggregation != null) {
                    for (AggregatedValue v : nextLevelAggregation) {
                        v.measure = ((AggregatedNumericalValue) v).distanceToMean;
                    }
                }
                return;
            }
            // All seven constants have a case above, so only a constant without one reaches this
            // branch; a null m throws NullPointerException at the switch instead.
            default -> {
                throw new IllegalArgumentException("No such numerical measure: " + m);
            }
        }
    }
}

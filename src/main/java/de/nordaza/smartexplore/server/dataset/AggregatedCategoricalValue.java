/*
 * Holds the aggregation of one categorical dimension over one record group: the share of each
 * category, counts derived from those shares, the group's raw and unique values, a
 * distance-to-average score and optional test statistics. Callers fill it through setters, and
 * setAllValues has to come before setDistribution so that counts can be derived.
 * setMeasureForVisualization then copies the distance score into the inherited measure field of
 * this group and of each second-level group, where getAllMeasures and the dimension code read it.
 */
package de.nordaza.smartexplore.server.dataset;

import de.nordaza.smartexplore.server.aggregators.MEASURE_CATEGORICAL;
import de.nordaza.smartexplore.server.dataset.statistics.StatisticsAggregatedCategoricalValue;

import java.util.HashMap;
import java.util.Map;

/**
 * This class represents an aggregated value for a categorical dimension and one aggregated group.
 *
 * @see AggregatedValue
 */
public class AggregatedCategoricalValue extends AggregatedValue {

    private Map<String, Double> distribution;
    private Map<String, Integer> distributionCounts;

    private String[] allValues;

    private String[] uniqueValues;
    private double distanceToAverage;

    /**
     * Stays null until setStatistics is called, and the two statistic getters below then report -1
     * instead of a value.
     */
    private StatisticsAggregatedCategoricalValue statistics = null;

    @Override
    public double getPValue() {
        return (statistics != null) ? statistics.getPValue() : -1;
    }

    @Override
    public double getEffectSize() {
        return (statistics != null) ? statistics.getEffectSize() : -1;
    }

    public AggregatedCategoricalValue() {
    }

    public Map<String, Double> getDistribution() {
        return distribution;
    }

    /**
     * Counts come from share times allValues.length, rounded: 0.3 of 10 values gives 3, 0.29 of
     * 100 values gives 29. Call setAllValues first; without it every count is 0. This
     * replaces any map set earlier through setDistributionCounts, and a null distribution throws
     * NullPointerException.
     */
    public void setDistribution(Map<String, Double> distribution) {
        this.distribution = distribution;
        distributionCounts = new HashMap<String, Integer>();
        for (String s : distribution.keySet()) {
            Integer c = 0;
            if (allValues != null) {
                c = (int) Math.round(distribution.get(s) * allValues.length);
            }
            distributionCounts.put(s, c);
        }
    }

    public Map<String, Integer> getDistributionCounts() {
        return distributionCounts;
    }

    /**
     * Replaces the counts outright without checking them against the distribution or allValues; a
     * later setDistribution call overwrites this map again.
     */
    public void setDistributionCounts(Map<String, Integer> distributionCounts) {
        this.distributionCounts = distributionCounts;
    }

    public String[] getAllValues() {
        return allValues;
    }

    public void setAllValues(String[] allValues) {
        this.allValues = allValues;
    }

    public String[] getUniqueValues() {
        return uniqueValues;
    }

    public void setUniqueValues(String[] uniqueValues) {
        this.uniqueValues = uniqueValues;
    }

    public double getDistanceToAverage() {
        return distanceToAverage;
    }

    public void setDistanceToAverage(double distanceToAverage) {
        this.distanceToAverage = distanceToAverage;
    }


    /**
     * DISTANCE_TO_AVERAGE is the only accepted measure: any other constant throws, and a null
     * argument fails at the switch with NullPointerException. Every second-level entry must be an
     * AggregatedCategoricalValue, or the cast throws ClassCastException.
     */
    public void setMeasureForVisualization(MEASURE_CATEGORICAL m) {
        switch (m) {
            case DISTANCE_TO_AVERAGE -> {
                measure = distanceToAverage;
                // nextLevelAggregation is null when there is no second level, and then only this
                // group's measure is set.
                if (nextLevelAggregation != null) {
                    for (AggregatedValue v : nextLevelAggregation) {
                        v.measure = ((AggregatedCategoricalValue) v).distanceToAverage;
                    }
                }
                return;
            }
            default -> {
                throw new IllegalArgumentException("No such categorical measure: " + m);
            }
        }
    }

    public StatisticsAggregatedCategoricalValue getStatistics() {
        return statistics;
    }

    public void setStatistics(StatisticsAggregatedCategoricalValue statistics) {
        this.statistics = statistics;
    }
}

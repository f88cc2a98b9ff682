/*
 * Builds the categorical column of a feature table from the database and keeps it ready for
 * distance computation and display. extractFromDatabase first loads the global unique values, the
 * global distribution and the missing-value counts under the record filter. It then calls
 * extractAggregatedValueFromDb once per record group, and that method reads the global fields, so
 * they must be filled first. Statistics are attached only after all group values exist.
 * normalizeDimension and setMeasureForVisualization later walk the stored values.
 */
package de.nordaza.smartexplore.server.dataset;

import de.nordaza.smartexplore.server.aggregators.MEASURE_CATEGORICAL;
import de.nordaza.smartexplore.server.dataset.statistics.StatisticsCategorical;
import de.nordaza.smartexplore.server.dataset.statistics.StatisticsCategoricalDimension;
import de.nordaza.smartexplore.server.db.DatabaseDatasetQueries;
import de.nordaza.smartexplore.server.db.SqlFilter;
import de.nordaza.smartexplore.server.distance.normalizing.IDimensionNormalizer;

import java.util.Map;

public class DimensionCategorical extends Dimension {

    private Map<String, Double> globalDistribution; // Distribution of all values
    private String[] globalUniqueValues; // All unique values for this dimension
    /**
     * One entry per record group, in the same order as the dataRecordGroups array passed to
     * extractFromDatabase. A group without data gets an entry marked empty rather than a null
     * slot.
     */
    private AggregatedCategoricalValue[] values;
    private StatisticsCategoricalDimension statistics;
    /**
     * Kept here as well as pushed to each value, so getMeasure reports the choice last applied
     * through setMeasureForVisualization.
     */
    private MEASURE_CATEGORICAL measure;

    public DimensionCategorical() {
        setDimType(DATA_TYPE.CATEGORICAL);
    }

    @Override
    public AggregatedCategoricalValue[] getValues() {
        return values;
    }

    public void setValues(AggregatedCategoricalValue[] values) {
        this.values = values;
    }

    /**
     * The normalizer is set up from this whole dimension before any single measure passes through
     * it. Only non-empty values and their non-empty next-level values get a normalized measure,
     * and only these two levels are visited. Empty entries keep whatever normalized measure they
     * had.
     */
    @Override
    public void normalizeDimension(IDimensionNormalizer normalizer) {
        // Initialize normalizer with the current dimension
        normalizer.initializeWithDimension(this);
        for (AggregatedValue v : values) {
            if(!v.isAggregatedValueEmpty()){
                v.setMeasureNormalized(normalizer.normalizeWithComputedMinMax(v.getMeasure()));
                if(v.getNextLevelAggregation() != null){
                    for (AggregatedValue aggval : v.getNextLevelAggregation()) {
                        if(!aggval.isAggregatedValueEmpty()) {
                            aggval.setMeasureNormalized(normalizer.normalizeWithComputedMinMax(aggval.getMeasure()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Needs setValues to have been called first, since it walks the stored values. Every group
     * value gets the same measure.
     */
    public void setMeasureForVisualization(MEASURE_CATEGORICAL measure) {
        this.measure = measure;
        for (AggregatedCategoricalValue value : values) {
            value.setMeasureForVisualization(measure);
        }
    }

    public Map<String, Double> getGlobalDistribution() {
        return globalDistribution;
    }

    public void setGlobalDistribution(Map<String, Double> globalDistribution) {
        this.globalDistribution = globalDistribution;
    }

    public String[] getGlobalUniqueValues() {
        return globalUniqueValues;
    }

    public void setGlobalUniqueValues(String[] globalUniqueValues) {
        this.globalUniqueValues = globalUniqueValues;
    }

    public MEASURE_CATEGORICAL getMeasure() {
        return measure;
    }


    public static DimensionCategorical extractFromDatabase(String dimensionName, DataRecordGroup[] dataRecordGroups,
                                                           DatabaseDatasetQueries db, SqlFilter recordFilter) {
        DimensionCategorical dimension = new DimensionCategorical();
        dimension.dimName = dimensionName;
        // All work uses clones of recordFilter. One clone stays as given and is used where missing
        // values must be counted. The other gets a not-null condition on this column and is used
        // for the unique values and the distribution.
        SqlFilter sqlFilter = recordFilter.clone();
        SqlFilter sqlFilterNoMissingValues = recordFilter.clone();
        sqlFilterNoMissingValues.add_COLUMN_NOT_NULL(dimension.dimName);

        // Get set of unique values for this dimension globally
        dimension.globalUniqueValues = db.getUniqueValuesForDimension(dimensionName, sqlFilterNoMissingValues);
        dimension.globalDistribution = db.getDistributionOfCategoricalDimension(dimensionName, sqlFilterNoMissingValues);

        // Get number of records affected by missing values
        dimension.globalMissingValues = db.getNumberOfMissingValues(dimension.dimName, sqlFilter);
        // Get percentage of missing values for this dimension
        dimension.globalPercentageMissingValues = db.getPercentageOfMissingValues(dimension.dimName, sqlFilter);

        // Extract aggregated values for each group
        int numGroups = dataRecordGroups.length;
        // Groups are filled in index order. Each group filter is a fresh clone of sqlFilter,
        // narrowed by an IN on the id column to that group's record ids.
        AggregatedCategoricalValue[] aggregatedValues = new AggregatedCategoricalValue[numGroups];
        for(int i=0; i < numGroups; i++) {
            SqlFilter filter = sqlFilter.clone();
            filter.add_IN_Operator("id", dataRecordGroups[i].getIdsOfRecords());
            aggregatedValues[i] = extractAggregatedValueFromDb(dimension, db, filter);
        }

        // Values are stored before the statistics calls below, which receive the whole dimension
        // object.
        dimension.setValues(aggregatedValues);

        // Statistics
        // Statistics for the dimension
        dimension.setStatistics(StatisticsCategorical.getStatisticsDimension(dimension));

        // Statistics for all aggregated values
        for(AggregatedCategoricalValue row : aggregatedValues) {
            // Empty groups get no statistics. If the statistics for one group fail, the error is
            // printed, that group is left without statistics, and the loop goes on with the rest.
            if(!row.isAggregatedValueEmpty()) {
                try {
                    row.setStatistics(StatisticsCategorical.getStatisticsAggregatedValue(row, dimension));
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return dimension;
    }

    /**
     * Reads dimension.globalUniqueValues and globalDistribution, so it must run after both are
     * set. The not-null clone of the group filter decides whether the group is empty and feeds the
     * distribution and the values. The plain group filter is used for the missing-value count and
     * percentage. A group whose records all lack this column is marked empty and gets no
     * distribution, distance or missing-value figures.
     */
    public static AggregatedCategoricalValue extractAggregatedValueFromDb(DimensionCategorical dimension, DatabaseDatasetQueries db, SqlFilter filterForGroup) {
        AggregatedCategoricalValue value = new AggregatedCategoricalValue();

        // Check if group has no records
        SqlFilter filterForGroupNoMissing = filterForGroup.clone();
        filterForGroupNoMissing.add_COLUMN_NOT_NULL(dimension.dimName);

        int numRecords = db.getNumberOfRecords(filterForGroupNoMissing);
        if(numRecords > 0) {
            value.setAggregatedValueEmpty(false);
            // Use the global unique values for the group
            value.setUniqueValues(dimension.globalUniqueValues);

            // Get distribution
            Map<String, Double> distribution = db.getDistributionOfCategoricalDimension(dimension.getDimName(), filterForGroupNoMissing);

            // Add keys missing from the distribution with a share of zero
            for (String val : value.getUniqueValues()) {
                // Zero-filling gives the group distribution an entry for every global unique
                // value, which the distance loop below reads one by one.
                if (!distribution.containsKey(val)) {
                    distribution.put(val, 0d);
                }
            }
            // Get all values in group; setDistribution derives the counts from them
            value.setAllValues(db.getCategoricalValuesForDimension(dimension.getDimName(), filterForGroupNoMissing));
            value.setDistribution(distribution);

            // Compute distance from group distribution to global distribution
            double distance = 0d;
            for (String gvalue : dimension.globalUniqueValues) {
                distance += Math.pow(dimension.globalDistribution.get(gvalue) - value.getDistribution().get(gvalue), 2);
            }
            // This is the Euclidean distance between the global and group share vectors, taken
            // over the global unique values. Example: global a=0.5, b=0.5 and group a=1.0, b=0.0
            // give sqrt(0.25 + 0.25) ≈ 0.707.
            distance = Math.sqrt(distance);
            value.setDistanceToAverage(distance);

            // Missing values
            value.missingValues = db.getNumberOfMissingValues(dimension.getDimName(), filterForGroup);
            value.percentageMissingValues = db.getPercentageOfMissingValues(dimension.getDimName(), filterForGroup);
        }else{
            value.setAggregatedValueEmpty(true);
        }

        return value;
    }


    public StatisticsCategoricalDimension getStatistics() {
        return statistics;
    }

    public void setStatistics(StatisticsCategoricalDimension statistics) {
        this.statistics = statistics;
    }

}

/*
 * Builds the numerical column of a feature table from the database. extractFromDatabase loads the
 * global min, max, mean, median, variance and standard deviation plus the missing-value counts,
 * then extracts one aggregated value per record group. The global mean must be set first, because
 * each group's distance is measured against it. The raw values of all non-empty groups are then
 * pooled into globalAllValues before the statistics step. normalizeDimension and
 * setMeasureForVisualization later walk the stored values.
 */
package de.nordaza.smartexplore.server.dataset;

import de.nordaza.smartexplore.server.aggregators.MEASURE_NUMERICAL;
import de.nordaza.smartexplore.server.dataset.statistics.StatisticsNumerical;
import de.nordaza.smartexplore.server.dataset.statistics.StatisticsNumericalDimension;
import de.nordaza.smartexplore.server.db.DatabaseDatasetQueries;
import de.nordaza.smartexplore.server.db.SqlFilter;
import de.nordaza.smartexplore.server.distance.normalizing.IDimensionNormalizer;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DimensionNumerical extends Dimension{

    /**
     * One entry per record group, in the order of the dataRecordGroups array given to
     * extractFromDatabase. A group without data gets an entry marked empty.
     */
    private AggregatedNumericalValue[] values;
    /**
     * Computed by the database over the records of the record filter that have a value in this
     * column.
     */
    private double globalMin, globalMax, globalMean, globalMedian, globalVariance, globalStandardDeviation;
    /**
     * Pooled from the groups' raw values rather than queried. A record in more than one group
     * appears once per group, and a record in no group does not appear.
     */
    private double[] globalAllValues;
    private StatisticsNumericalDimension statistics;
    private MEASURE_NUMERICAL measure;

    public DimensionNumerical() {
        setDimType(DATA_TYPE.NUMERICAL);
    }

    @Override
    public AggregatedNumericalValue[] getValues() {
        return values;
    }

    public void setValues(AggregatedNumericalValue[] values) {
        this.values = values;
    }

    /**
     * Needs setValues first. Applies the same measure to every group value and remembers it for
     * getMeasure.
     */
    public void setMeasureForVisualization(MEASURE_NUMERICAL measure) {
        this.measure = measure;
        for(AggregatedNumericalValue value : values){
            value.setMeasureForVisualization(measure);
        }
    }

    /**
     * The normalizer is initialized from this dimension before any measure passes through it. Then
     * each non-empty value and each non-empty next-level value below it gets a normalized measure.
     * Deeper levels and empty entries are not touched.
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

    public MEASURE_NUMERICAL getMeasure() {
        return measure;
    }


    public static DimensionNumerical extractFromDatabase(String dimensionName, DataRecordGroup[] dataRecordGroups,
                                                         DatabaseDatasetQueries db, SqlFilter recordFilter) {
        DimensionNumerical dimension = new DimensionNumerical();
        dimension.dimName = dimensionName;
        // Both filters are clones of recordFilter. The unchanged one counts missing values. The
        // one with a not-null condition on this column feeds the global statistics.
        SqlFilter sqlFilter = recordFilter.clone();
        SqlFilter sqlFilterNoMissingValues = recordFilter.clone();
        sqlFilterNoMissingValues.add_COLUMN_NOT_NULL(dimension.dimName);

        // Get global statistics for the dimension
        Map<MEASURE_NUMERICAL, Double>  stats = db.getStatisticsOfNumbericalDimension(dimensionName, sqlFilterNoMissingValues);
        dimension.globalMin = stats.get(MEASURE_NUMERICAL.MIN);
        dimension.globalMax = stats.get(MEASURE_NUMERICAL.MAX);
        dimension.globalMean = stats.get(MEASURE_NUMERICAL.MEAN);
        dimension.globalMedian = stats.get(MEASURE_NUMERICAL.MEDIAN);
        dimension.globalVariance = stats.get(MEASURE_NUMERICAL.VARIANCE);
        dimension.globalStandardDeviation = stats.get(MEASURE_NUMERICAL.STANDARD_DEVIATION);

        // Get number of records affected by missing values
        dimension.globalMissingValues = db.getNumberOfMissingValues(dimension.dimName, sqlFilter);
        // Get percentage of missing values for this dimension
        dimension.globalPercentageMissingValues = db.getPercentageOfMissingValues(dimension.dimName, sqlFilter);

        // Extract aggregated values for each group
        int numGroups = dataRecordGroups.length;
        AggregatedNumericalValue[] aggregatedValues = new AggregatedNumericalValue[numGroups];
        List<Double> globalAllValues = new LinkedList<>();
        // Each group filter is a fresh clone of sqlFilter, narrowed by an IN on the id column to
        // the group's record ids. Empty groups add nothing to the pooled values.
        for(int i=0; i < numGroups; i++) {
            SqlFilter filter = sqlFilter.clone();
            filter.add_IN_Operator("id", dataRecordGroups[i].getIdsOfRecords());
            aggregatedValues[i] = extractAggregatedValueFromDb(dimension, db, filter);
            if(!aggregatedValues[i].isAggregatedValueEmpty()){
                for(double v: aggregatedValues[i].getAllValues()){
                    globalAllValues.add(v);
                }
            }
        }
        dimension.setValues(aggregatedValues);

        // Aggregate global values
        double[] vals = new double[globalAllValues.size()];
        // The pool is built as a list while groups are read, since its size is only known
        // afterwards. It is then copied into the double array that the dimension stores.
        for(int i=0; i < vals.length; i++){
            vals[i] = globalAllValues.get(i);
        }
        // Pooled values are stored before the statistics call below, which is handed the whole
        // dimension.
        dimension.setGlobalAllValues(vals);


        // Statistics
        // Statistics for the dimension
        dimension.setStatistics(StatisticsNumerical.getStatisticsDimension(dimension));

        // Statistics for all aggregated values
        for(AggregatedNumericalValue row : aggregatedValues) {
            // Empty groups get no statistics. If one group's statistics fail, the error is printed
            // and that group is skipped while the loop continues.
            if (!row.isAggregatedValueEmpty()) {
                try {
                    row.setStatistics(StatisticsNumerical.getStatisticsAggregatedValue(row, dimension));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        return dimension;
    }

    /**
     * Reads dimension.globalMean, so it must run after that field is set. The not-null clone of
     * the group filter decides emptiness and feeds the summary statistics and raw values, while
     * the plain group filter counts missing values. A group with no non-null values is marked
     * empty and gets none of these. The distance to the mean is signed: a group mean of 12 against
     * a global mean of 10 gives +2, and a group mean of 8 gives -2.
     */
    public static AggregatedNumericalValue extractAggregatedValueFromDb(DimensionNumerical dimension, DatabaseDatasetQueries db, SqlFilter filterForGroup) {
        AggregatedNumericalValue value = new AggregatedNumericalValue();

        // Check if group has no records
        SqlFilter filterForGroupNoMissing = filterForGroup.clone();
        filterForGroupNoMissing.add_COLUMN_NOT_NULL(dimension.dimName);
        int numRecords = db.getNumberOfRecords(filterForGroupNoMissing);
        if(numRecords > 0) {
            value.setAggregatedValueEmpty(false);
            // Get the statistics of the dimension:
            Map<MEASURE_NUMERICAL, Double> tmpStats = db.getStatisticsOfNumbericalDimension(dimension.getDimName(), filterForGroupNoMissing);
            value.setMin(tmpStats.get(MEASURE_NUMERICAL.MIN));
            value.setMax(tmpStats.get(MEASURE_NUMERICAL.MAX));
            value.setMean(tmpStats.get(MEASURE_NUMERICAL.MEAN));
            value.setMedian(tmpStats.get(MEASURE_NUMERICAL.MEDIAN));
            value.setVariance(tmpStats.get(MEASURE_NUMERICAL.VARIANCE));
            value.setStandardDeviation(tmpStats.get(MEASURE_NUMERICAL.STANDARD_DEVIATION));

            // Get all values in group
            value.setAllValues(db.getNumericalValuesForDimension(dimension.getDimName(), filterForGroupNoMissing));

            // Compare to global summary
            value.setDistanceToMean(value.getMean() - dimension.globalMean);

            // Missing values
            value.missingValues = db.getNumberOfMissingValues(dimension.getDimName(), filterForGroup);
            value.percentageMissingValues = db.getPercentageOfMissingValues(dimension.getDimName(), filterForGroup);
        }else{
            value.setAggregatedValueEmpty(true);
        }

        return value;
    }

    public double getGlobalMin() {
        return globalMin;
    }

    public void setGlobalMin(double globalMin) {
        this.globalMin = globalMin;
    }

    public double getGlobalMax() {
        return globalMax;
    }

    public void setGlobalMax(double globalMax) {
        this.globalMax = globalMax;
    }

    public double getGlobalMean() {
        return globalMean;
    }

    public void setGlobalMean(double globalMean) {
        this.globalMean = globalMean;
    }

    public double getGlobalMedian() {
        return globalMedian;
    }

    public void setGlobalMedian(double globalMedian) {
        this.globalMedian = globalMedian;
    }

    public double getGlobalVariance() {
        return globalVariance;
    }

    public void setGlobalVariance(double globalVariance) {
        this.globalVariance = globalVariance;
    }

    public double getGlobalStandardDeviation() {
        return globalStandardDeviation;
    }

    public void setGlobalStandardDeviation(double globalStandardDeviation) {
        this.globalStandardDeviation = globalStandardDeviation;
    }

    public double[] getGlobalAllValues() {
        return globalAllValues;
    }

    public void setGlobalAllValues(double[] globalAllValues) {
        this.globalAllValues = globalAllValues;
    }

    public StatisticsNumericalDimension getStatistics() {
        return statistics;
    }

    public void setStatistics(StatisticsNumericalDimension statistics) {
        this.statistics = statistics;
    }
}

/*
 * Groups records by each distinct value of one column and aggregates every column over those
 * groups into a FeatureTable, optionally splitting each group once more by the same column's
 * values. aggregateDataToFeatureTable must run first: aggregateToSecondLevel reads the groups and
 * dimensions it stored and attaches, for each dimension and group, one aggregated value per
 * distinct value, plus one set of second-level record groups per first-level group. Each step
 * opens a new DatabaseDatasetQueries for the named database.
 */
package de.nordaza.smartexplore.server.aggregators;

import de.nordaza.smartexplore.server.dataset.AggregatedCategoricalValue;
import de.nordaza.smartexplore.server.dataset.AggregatedNumericalValue;
import de.nordaza.smartexplore.server.dataset.DATA_TYPE;
import de.nordaza.smartexplore.server.dataset.DataRecordGroup;
import de.nordaza.smartexplore.server.dataset.Dimension;
import de.nordaza.smartexplore.server.dataset.DimensionCategorical;
import de.nordaza.smartexplore.server.dataset.DimensionNumerical;
import de.nordaza.smartexplore.server.dataset.FeatureTable;
import de.nordaza.smartexplore.server.dataset.statistics.StatisticsCategorical;
import de.nordaza.smartexplore.server.dataset.statistics.StatisticsNumerical;
import de.nordaza.smartexplore.server.db.DatabaseDatasetQueries;
import de.nordaza.smartexplore.server.db.SqlFilter;

import java.util.Set;

public class AggregatorByUniqueValue extends AbstractAggregator {
    private final String datasetName;
    private final String databaseName;
    private final String aggregatedDimension;

    public AggregatorByUniqueValue(String datasetName, String databaseName, String aggregatedDimension) {
        this.name = "AggregatorByUniqueValue";
        this.datasetName = datasetName;
        this.databaseName = databaseName;
        this.aggregatedDimension = aggregatedDimension;
    }

    @Override
    public FeatureTable aggregateDataToFeatureTable(SqlFilter recordFilter) {
        // init feature table
        FeatureTable featureTable = new FeatureTable(datasetName, databaseName);
        DatabaseDatasetQueries db = new DatabaseDatasetQueries(databaseName);

        // determine number of groups and label
        String[] uniqueValues = db.getUniqueValuesForDimension(aggregatedDimension, recordFilter);
        int numGroups = uniqueValues.length;
        DataRecordGroup[] recordGroups = new DataRecordGroup[numGroups];

        for (int i = 0; i < numGroups; i++) {
            SqlFilter sqlFilter = recordFilter.clone();
            // Each group narrows its own clone of the filter to one value, for example column =
            // "red", and keeps that value as its label.
            sqlFilter.add_COLUMN_EQUALS_VALUE_Operator(aggregatedDimension, uniqueValues[i]);

            // get IDs of records in current data record group
            Set<Integer> ids = db.getIdsOfRecords(sqlFilter);
            recordGroups[i] = new DataRecordGroup(uniqueValues[i], ids.size(), ids);
        }
        featureTable.setDataRecordGroups(recordGroups);

        // determine dimensions and aggregate them
        Dimension[] dimensions = extractAggregatedDimensions(recordFilter, db, recordGroups);
        featureTable.setDimensions(dimensions);
        return featureTable;
    }

    @Override
    public void aggregateToSecondLevel(FeatureTable featureTable, SqlFilter recordFilter) {
        DatabaseDatasetQueries db = new DatabaseDatasetQueries(databaseName);
        // Recomputed here under the given recordFilter; every first-level group is split by each
        // of these values.
        String[] uniqueValues = db.getUniqueValuesForDimension(aggregatedDimension, recordFilter);
        DataRecordGroup[] dataRecordGroups = featureTable.getDataRecordGroups();

        // determine dimensions to aggregate
        Dimension[] dims = featureTable.getDimensions();

        // False only while the first dimension is processed, so second-level record groups are
        // built from that dimension and later dimensions only add values.
        boolean recordGroupsInit = false;

        // The work is dimensions times groups times values database extractions: with 3
        // dimensions, groups A and B and values x and y, 12 aggregated values are made, covering
        // the pairs (A,x), (A,y), (B,x) and (B,y) for each dimension.
        for (Dimension dim : dims) {
            // look at each dimension for all data record groups
            for (int r = 0; r < dataRecordGroups.length; r++) {
                DataRecordGroup dataRecordGroup = dataRecordGroups[r];
                // Allocated for every group, but filled and attached only during the first
                // dimension.
                DataRecordGroup[] recordGroups2ndLevel = new DataRecordGroup[uniqueValues.length];

                SqlFilter recordGroupFilter = recordFilter.clone();
                // Restricts to the group's own record IDs, so each split counts only records
                // already in group r.
                recordGroupFilter.add_IN_Operator("id", dataRecordGroup.getIdsOfRecords());

                // get 2nd level aggregation for current dimension
                if (dim.getDimType() == DATA_TYPE.NUMERICAL) {
                    DimensionNumerical numDim = (DimensionNumerical) dim;
                    AggregatedNumericalValue[] values2ndLevel = new AggregatedNumericalValue[uniqueValues.length];

                    for (int v = 0; v < uniqueValues.length; v++) {
                        SqlFilter secondAggFilter = recordGroupFilter.clone();
                        secondAggFilter.add_COLUMN_EQUALS_VALUE_Operator(aggregatedDimension, uniqueValues[v]);

                        values2ndLevel[v] = DimensionNumerical.extractAggregatedValueFromDb(numDim, db, secondAggFilter);
                        try {
                            values2ndLevel[v].setStatistics(StatisticsNumerical.getStatisticsAggregatedValue(values2ndLevel[v], numDim));
                        } catch (Exception e) {
                            // statistics stay unset if they cannot be computed
                        }

                        if (!recordGroupsInit) {
                            recordGroups2ndLevel[v] = new DataRecordGroup();
                            recordGroups2ndLevel[v].setLabel(uniqueValues[v]);
                            // A split group's size is the count of values the aggregated value
                            // holds, or 0 when it holds none.
                            recordGroups2ndLevel[v].setSize(values2ndLevel[v].getAllValues() != null ? values2ndLevel[v].getAllValues().length : 0);
                        }
                    }
                    // Relies on the dimension's values array being indexed like the record groups,
                    // as built by extractAggregatedDimensions.
                    numDim.getValues()[r].setNextLevelAggregation(values2ndLevel);
                }
                if (dim.getDimType() == DATA_TYPE.CATEGORICAL) {
                    DimensionCategorical dimCat = (DimensionCategorical) dim;
                    AggregatedCategoricalValue[] values2ndLevel = new AggregatedCategoricalValue[uniqueValues.length];

                    for (int v = 0; v < uniqueValues.length; v++) {
                        SqlFilter secondAggFilter = recordGroupFilter.clone();
                        secondAggFilter.add_COLUMN_EQUALS_VALUE_Operator(aggregatedDimension, uniqueValues[v]);

                        // Categorical dimensions go through the same steps as the numerical branch
                        // above, with their own value and statistics types.
                        values2ndLevel[v] = DimensionCategorical.extractAggregatedValueFromDb(dimCat, db, secondAggFilter);
                        try {
                            values2ndLevel[v].setStatistics(StatisticsCategorical.getStatisticsAggregatedValue(values2ndLevel[v], dimCat));
                        } catch (Exception e) {
                            // statistics stay unset if they cannot be computed
                        }

                        if (!recordGroupsInit) {
                            recordGroups2ndLevel[v] = new DataRecordGroup();
                            recordGroups2ndLevel[v].setLabel(uniqueValues[v]);
                            recordGroups2ndLevel[v].setSize(values2ndLevel[v].getAllValues() != null ? values2ndLevel[v].getAllValues().length : 0);

                        }
                    }
                    dimCat.getValues()[r].setNextLevelAggregation(values2ndLevel);
                }
                if (!recordGroupsInit) {
                    dataRecordGroup.setNextLevelAggregation(recordGroups2ndLevel);
                }

            }

            recordGroupsInit = true;
        }


    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AggregatorByUniqueValue)) return false;
        AggregatorByUniqueValue that = (AggregatorByUniqueValue) o;
        return (datasetName != null ? datasetName.equals(that.datasetName) : that.datasetName == null) &&
                (databaseName != null ? databaseName.equals(that.databaseName) : that.databaseName == null) &&
                (aggregatedDimension != null ? aggregatedDimension.equals(that.aggregatedDimension) : that.aggregatedDimension == null);
    }

    @Override
    public int hashCode() {
        // name is the same constant for every instance built by this constructor, so including it
        // in the hash keeps equal objects hashing equally.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (datasetName != null ? datasetName.hashCode() : 0);
        result = 31 * result + (databaseName != null ? databaseName.hashCode() : 0);
        result = 31 * result + (aggregatedDimension != null ? aggregatedDimension.hashCode() : 0);
        return result;
    }
}

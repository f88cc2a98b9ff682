/*
 * Groups the records of a dataset into one record group per given histogram bin of a single
 * column, then aggregates every column over those groups into a FeatureTable. For each bin a copy
 * of the caller's filter is narrowed to the bin's value range, and the matching record IDs are
 * fetched and wrapped into a labeled group; the column aggregates are then computed against the
 * unnarrowed caller filter. Second-level aggregation is not supported. Equality and hashing cover
 * the dataset, database, column and bins.
 */
package de.nordaza.smartexplore.server.aggregators;

import de.nordaza.smartexplore.server.dataset.DataRecordGroup;
import de.nordaza.smartexplore.server.dataset.Dimension;
import de.nordaza.smartexplore.server.dataset.FeatureTable;
import de.nordaza.smartexplore.server.db.DatabaseDatasetQueries;
import de.nordaza.smartexplore.server.db.SqlFilter;
import de.nordaza.smartexplore.server.rest.model.dataset.HistogramBinDto;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Set;

public class AggregatorByEqualWidthBinning extends AbstractAggregator {
    private final String datasetName;
    private final String databaseName;
    private final String aggregatedDimension;
    /**
     * Bin bounds in order; each bin's x0 and x1 become a lower and an upper filter on
     * aggregatedDimension.
     */
    private final HistogramBinDto[] binning;

    // constructor
    public AggregatorByEqualWidthBinning(String datasetName, String databaseName, String aggregatedDimension, HistogramBinDto[] binning) {
        this.name = "AggregatorByEqualWidthBinning";
        this.datasetName = datasetName;
        this.databaseName = databaseName;
        this.aggregatedDimension = aggregatedDimension;
        this.binning = binning;
    }

    @Override
    public FeatureTable aggregateDataToFeatureTable(SqlFilter recordFilter) {
        // init feature table
        FeatureTable featureTable = new FeatureTable(datasetName, databaseName);
        DatabaseDatasetQueries db = new DatabaseDatasetQueries(databaseName);

        // number of groups
        int numGroups = binning.length;
        // One group per bin, in bin order; an empty binning gives a table with no groups.
        DataRecordGroup[] recordGroups = new DataRecordGroup[numGroups];

        // Labels show two decimals, so a bound of 2.5 prints as "2.50".
        DecimalFormat f = new DecimalFormat("##.00");

        // determine groups and label
        for (int i = 0; i < numGroups; i++) {
            // Each bin narrows its own clone rather than recordFilter itself, so conditions from
            // one bin are not carried into the next.
            SqlFilter sqlFilter = recordFilter.clone();
            String name;

            // first bin has range of [x0,x1[
            // middle bins have range of [x0,x1[
            // last bin has range of [x0,x1]
            if (i == 0 && numGroups > 1) {
                // A single bin is the last bin too and takes the next branch, so it includes its
                // upper bound.
                sqlFilter.add_COLUMN_LARGER_EQUALS_VALUE_Operator(aggregatedDimension, binning[i].getX0());
                sqlFilter.add_COLUMN_SMALLER_VALUE_Operator(aggregatedDimension, binning[i].getX1());

                name = aggregatedDimension + " [" + f.format(binning[i].getX0()) + "," + f.format(binning[i].getX1()) + "[";
            }
            else if (i == numGroups - 1) {
                // With bins [2.5,7.5] and [7.5,12.5], a value of 7.5 falls only in the second bin
                // and 12.5 is kept by this closed upper bound; the labels read "dim [2.50,7.50["
                // and "dim [7.50,12.50]".
                sqlFilter.add_COLUMN_LARGER_EQUALS_VALUE_Operator(aggregatedDimension, binning[i].getX0());
                sqlFilter.add_COLUMN_SMALLER_EQUALS_VALUE_Operator(aggregatedDimension, binning[i].getX1());

                name = aggregatedDimension + " [" + f.format(binning[i].getX0()) + "," + f.format(binning[i].getX1()) + "]";
            }
            else {
                sqlFilter.add_COLUMN_LARGER_EQUALS_VALUE_Operator(aggregatedDimension, binning[i].getX0());
                sqlFilter.add_COLUMN_SMALLER_VALUE_Operator(aggregatedDimension, binning[i].getX1());

                name = aggregatedDimension + " [" + f.format(binning[i].getX0()) + "," + f.format(binning[i].getX1()) + "[";
            }

            // get IDs of records in current data record group
            Set<Integer> ids = db.getIdsOfRecords(sqlFilter);
            // The group size is the number of distinct IDs returned.
            recordGroups[i] = new DataRecordGroup(name, ids.size(), ids);
        }
        featureTable.setDataRecordGroups(recordGroups);

        // determine dimensions and aggregate them
        Dimension[] dimensions = extractAggregatedDimensions(recordFilter, db, recordGroups);
        featureTable.setDimensions(dimensions);

        return featureTable;
    }

    @Override
    public void aggregateToSecondLevel(FeatureTable featureTable, SqlFilter recordFilter) {
        throw new UnsupportedOperationException("Method for " + this.getClass().toString() + " not implemented yet.");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AggregatorByEqualWidthBinning)) return false;
        AggregatorByEqualWidthBinning that = (AggregatorByEqualWidthBinning) o;
        // Bins are compared with Arrays.equals, which uses each HistogramBinDto's own equals.
        return (datasetName != null ? datasetName.equals(that.datasetName) : that.datasetName == null) &&
                (databaseName != null ? databaseName.equals(that.databaseName) : that.databaseName == null) &&
                (aggregatedDimension != null ? aggregatedDimension.equals(that.aggregatedDimension) : that.aggregatedDimension == null) &&
                (Arrays.equals(binning, that.binning));
    }

    @Override
    public int hashCode() {
        int result = datasetName != null ? datasetName.hashCode() : 0;
        result = 31 * result + (databaseName != null ? databaseName.hashCode() : 0);
        result = 31 * result + (aggregatedDimension != null ? aggregatedDimension.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(binning);
        return result;
    }
}

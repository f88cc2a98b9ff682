/*
 * Builds a FeatureTable from record groups supplied by a client layout instead of computing them,
 * then aggregates every column over those groups. The instance methods throw
 * UnsupportedOperationException, so the static method is the only working path, and it never fills
 * second-level aggregations.
 */
package de.nordaza.smartexplore.server.aggregators;

import de.nordaza.smartexplore.server.dataset.DataRecordGroup;
import de.nordaza.smartexplore.server.dataset.Dimension;
import de.nordaza.smartexplore.server.dataset.FeatureTable;
import de.nordaza.smartexplore.server.db.DatabaseDatasetQueries;
import de.nordaza.smartexplore.server.db.SqlFilter;
import de.nordaza.smartexplore.server.rest.model.dataset.DataRecordGroupDto;
import de.nordaza.smartexplore.server.rest.model.visualization.LayoutDataRecordGroupsDto;

public class AggregatorCustom extends AbstractAggregator {

    /**
     * The names are not kept: this aggregator cannot aggregate by itself.
     */
    public AggregatorCustom(String datasetName, String databaseName, String aggregatedDimension) {
        this.name = "AggregatorCustom";
    }

    @Override
    public FeatureTable aggregateDataToFeatureTable(SqlFilter recordFilter) {
        throw new UnsupportedOperationException("Custom Aggregator cannot aggregate any data. Needs to be done manually.");
    }

    @Override
    public void aggregateToSecondLevel(FeatureTable featureTable, SqlFilter recordFilter) {
        throw new UnsupportedOperationException("Custom Aggregator cannot aggregate any data. Needs to be done manually.");
    }

    /**
     * Static, so callers need no AggregatorCustom instance; the database is opened by
     * databaseName.
     */
    public static FeatureTable aggregateDataToFeatureTableWithout2ndLevel(String datasetName, String databaseName, LayoutDataRecordGroupsDto layoutDataRecordGroupsDto) {
        // init feature table
        FeatureTable featureTable = new FeatureTable(datasetName, databaseName);
        DatabaseDatasetQueries db = new DatabaseDatasetQueries(databaseName);

        // determine groups and init
        DataRecordGroupDto[] recordGroupsDto = layoutDataRecordGroupsDto.get_dataRecordGroups();
        DataRecordGroup[] recordGroups = new DataRecordGroup[recordGroupsDto.length];
        for (int i = 0; i < recordGroups.length; i++) {
            recordGroups[i] = DataRecordGroup.createFromDtoWithout2ndLevel(recordGroupsDto[i]);
        }
        featureTable.setDataRecordGroups(recordGroups);

        // determine dimensions and aggregate them
        Dimension[] dimensions = extractAggregatedDimensions(db, recordGroups);
        featureTable.setDimensions(dimensions);

        return featureTable;
    }

}

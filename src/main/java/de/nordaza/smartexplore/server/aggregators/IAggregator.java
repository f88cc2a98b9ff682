package de.nordaza.smartexplore.server.aggregators;

import de.nordaza.smartexplore.server.dataset.FeatureTable;
import de.nordaza.smartexplore.server.db.SqlFilter;

/**
 * aggregateToSecondLevel fills in a table from aggregateDataToFeatureTable in place; some
 * implementations always throw UnsupportedOperationException.
 */
public interface IAggregator {
    // aggregate just the dataset to one level
    FeatureTable aggregateDataToFeatureTable(SqlFilter recordFilter);

    /*
     * aggregate every individual feature of the aggregated dataset to the second level
     * this is time consuming, as we have to access the database many times to retrieve all
     * data for each feature
     */
    void aggregateToSecondLevel(FeatureTable featureTable, SqlFilter recordFilter);
}

package de.nordaza.smartexplore.server.db;

import de.nordaza.smartexplore.server.dataset.DATA_TYPE;
import de.nordaza.smartexplore.server.rest.model.dataset.DatasetInfoDto;

import java.util.List;

/**
 * Write side of the per-dataset databases. Each database is keyed by the dataset name, so every
 * method needs the same name for the same dataset. The array parameters are parallel and indexed
 * by dimension.
 */
public interface IDatabaseUpdateDataset {

    /**
     * Stores the given data matrix as database table. The database name is the
     * same as the dataset name. The dataset table contains the values that are
     * originally in the data.
     * The database also contains an info table. This
     * table contains meta information on the table with the values.
     *
     * @param nameOfDataset The name of the database
     * @param dimensions    Names of the dimensions of the dataset
     * @param dataTypes     Types of data in dimensions of the dataset
     * @param data          Data of the dataset (e.g. store as list of records)
     */
    void createNewDatasetOnDatabase(String nameOfDataset, String[] dimensions, DATA_TYPE[] dataTypes, List<String[]> data);

    /**
     * Store the groups of dimensions to the database in the dimension groups
     * table (ColumnNames: dimension, dimGroup).
     */
    void storeGroupsOfDataset(String nameOfDataset, String[] dimensions, String[] groups);

    /**
     * Delete a dataset from the database
     *
     * @param dbName Name of the database of the dataset
     */
    void deleteDataset(String dbName);

    /**
     * Returns the dataset information which is stored on a database
     *
     * @param dbName Name of the database
     */
    DatasetInfoDto getInfoOfDataset(String dbName);
}

/*
 * Declares the read queries on one dataset's database: its dimension names, the names paired with
 * their data types, and its stored info record.
 */
package de.nordaza.smartexplore.server.db;

import de.nordaza.smartexplore.server.dataset.DATA_TYPE;
import de.nordaza.smartexplore.server.rest.model.dataset.DatasetInfoDto;

import java.util.List;

import javafx.util.Pair;

public interface IDatabaseDatasetQueries {
    String[] getDimensionNames();
    List<Pair<String, DATA_TYPE>> getDimensionNamesAndTypes();
    DatasetInfoDto getDatasetInfo(String dbName);
}

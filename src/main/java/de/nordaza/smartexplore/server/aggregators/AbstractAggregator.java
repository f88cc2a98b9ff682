/*
 * Shared base for aggregators: it holds a name set by subclass constructors and builds the
 * per-column aggregates of a feature table once its record groups are known. Each column reported
 * by the database becomes a numerical or categorical Dimension aggregated over the given groups.
 */
package de.nordaza.smartexplore.server.aggregators;

import de.nordaza.smartexplore.server.dataset.DATA_TYPE;
import de.nordaza.smartexplore.server.dataset.DataRecordGroup;
import de.nordaza.smartexplore.server.dataset.Dimension;
import de.nordaza.smartexplore.server.dataset.DimensionCategorical;
import de.nordaza.smartexplore.server.dataset.DimensionNumerical;
import de.nordaza.smartexplore.server.db.DatabaseDatasetQueries;
import de.nordaza.smartexplore.server.db.SqlFilter;

import java.util.List;

import javafx.util.Pair;

public abstract class AbstractAggregator implements IAggregator {

    protected String name;

    public static Dimension[] extractAggregatedDimensions(DatabaseDatasetQueries db, DataRecordGroup[] recordGroups) {
        // Callers without a record filter, such as AggregatorCustom, use this overload with a
        // newly constructed SqlFilter.
        return extractAggregatedDimensions(new SqlFilter(), db, recordGroups);
    }

    public static Dimension[] extractAggregatedDimensions(SqlFilter recordFilter, DatabaseDatasetQueries db, DataRecordGroup[] recordGroups) {
        List<Pair<String, DATA_TYPE>> dimensionInfos = db.getDimensionNamesAndTypes();
        int numDimensions = dimensionInfos.size();
        // dimensions[i] matches the i-th column in the order the database returns them, and each
        // entry aggregates over every group in recordGroups.
        Dimension[] dimensions = new Dimension[numDimensions];

        for (int i = 0; i < numDimensions; i++) {
            String dimName = dimensionInfos.get(i).getKey();
            if (dimensionInfos.get(i).getValue() == DATA_TYPE.NUMERICAL) {
                dimensions[i] = DimensionNumerical.extractFromDatabase(dimName, recordGroups, db, recordFilter);
            }
            else if (dimensionInfos.get(i).getValue() == DATA_TYPE.CATEGORICAL) {
                dimensions[i] = DimensionCategorical.extractFromDatabase(dimName, recordGroups, db, recordFilter);
            }
            else {
                // Any data type other than the two above aborts the whole extraction.
                throw new IllegalArgumentException("No such data type: " + dimensionInfos.get(i).getValue());
            }
        }

        return dimensions;
    }
}

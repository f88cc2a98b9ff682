/*
 * Reads dataset records, per-dimension values and dimension metadata through one database
 * connector that the constructor opens. Most methods build SQL text from a DB_TABLES table name,
 * plus a column name passed through escapeIdentifier and wrapped in double quotes where one is
 * given, plus the text of a SqlFilter where one is given. They run it with
 * executeQueryWithCachedResult and copy the cached rows into an array, set or map. A SQLException
 * is printed and turned into null, or into -1 for the counting methods. The missing-value share
 * and the category distribution both reuse getNumberOfRecords, so each of them runs two queries.
 */
package de.nordaza.smartexplore.server.db;

import de.nordaza.smartexplore.db.connector.SQLiteSqlDbConnector;
import de.nordaza.smartexplore.server.aggregators.MEASURE_NUMERICAL;
import de.nordaza.smartexplore.server.dataset.DATA_TYPE;
import de.nordaza.smartexplore.server.rest.model.dataset.DatasetInfoDto;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.util.Pair;

import javax.sql.rowset.CachedRowSet;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

public class DatabaseDatasetQueries implements IDatabaseDatasetQueries {

	/**
	 * One connector per instance, created from the database name and shared by every query method
	 * here.
	 */
	private final SQLiteSqlDbConnector db;

	public DatabaseDatasetQueries(String nameOfDatabase) {
		db = SQLiteSqlDbConnector.createLocalDbConnector(nameOfDatabase);
	}

	// Escapes double quotes so the name can be used inside a quoted SQL identifier
	private static String escapeIdentifier(String name) {
		// A name with one double quote, such as a"b, becomes a""b, so it cannot close the
		// surrounding quoted identifier early.
		return name == null ? null : name.replace("\"", "\"\"");
	}

	@Override
	public String[] getDimensionNames() {
		String sqlQuery = "SELECT dimension from " + DB_TABLES.DIM_GROUPS.getName() + ";";

		try {
			CachedRowSet result = db.executeQueryWithCachedResult(sqlQuery);
			// the last row is left out
			int numDimensions = result.size() - 1;
			String[] dimNames = new String[numDimensions];

			// insert values
			result.next();
			// The cursor was moved to the first row before the loop, and each pass reads the row
			// and then advances, so with 4 rows in the groups table, rows 1 to 3 become names.
			for (int i = 0; i < numDimensions; i++) {
				dimNames[i] = result.getString(1);
				result.next();
			}

			return dimNames;

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public List<Pair<String, DATA_TYPE>> getDimensionNamesAndTypes() {
		String sqlQuery = "SELECT * from " + DB_TABLES.DATASET.getName() + ";";

		try {
			// SELECT * runs over the whole dataset table, but only its column metadata is read.
			CachedRowSet result = db.executeQueryWithCachedResult(sqlQuery);
			ResultSetMetaData metaData = result.getMetaData();
			int numDim = metaData.getColumnCount();

			List<Pair<String, DATA_TYPE>> dimInfos = new LinkedList<>();
			// Reads columns 2 to columnCount, so only the first (ID) column is skipped. With 5
			// columns, columns 2, 3, 4 and 5 are read.
			for (int i = 1; i < numDim; i++) {

				String columnName = metaData.getColumnName(i + 1);
				String columnType = metaData.getColumnTypeName(i + 1);
				DATA_TYPE dataType;
				// Only the SQL type names REAL and STRING are accepted; any other type throws
				// IllegalArgumentException, which, unlike SQLException, is not caught here.
				switch (columnType) {
				case "REAL":
					dataType = DATA_TYPE.NUMERICAL;
					break;
				case "STRING":
					dataType = DATA_TYPE.CATEGORICAL;
					break;
				default:
					throw new IllegalArgumentException("No such datatype: '" + columnType + "'.");
				}
				dimInfos.add(new Pair<>(columnName, dataType));

			}
			return dimInfos;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public DatasetInfoDto getDatasetInfo(String databaseId) {
		// A new DatabaseUpdateDataset is made on each call, and the local name db hides the field,
		// so this instance's connector is not used here.
		DatabaseUpdateDataset db = new DatabaseUpdateDataset();
		return db.getInfoOfDataset(databaseId);
	}

	public String[] getUniqueValuesForDimension(String dimName, SqlFilter sqlFilter) {
		String column = escapeIdentifier(dimName);

		// Returns distinct values sorted ascending. SQL NULL forms one row and comes back from
		// getString as a null entry. The filter's SQL text sits between the table name and ORDER
		// BY.
		String sqlQuery = "SELECT distinct \"" + column + "\" FROM " + DB_TABLES.DATASET.getName() + " "
				+ sqlFilter.getSQLString() + " ORDER BY \"" + column + "\" ASC;";

		try {
			CachedRowSet result = db.executeQueryWithCachedResult(sqlQuery);

			int size = result.size();
			String[] uniqueValues = new String[size];

			for (int i = 0; i < size; i++) {
				result.next();
				uniqueValues[i] = result.getString(1);
			}

			return uniqueValues;

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String[] getCategoricalValuesForDimension(String dimName, SqlFilter sqlFilter) {
		String column = escapeIdentifier(dimName);

		// One entry per matching record, with duplicates kept and sorted ascending, unlike
		// getUniqueValuesForDimension.
		String sqlQuery = "SELECT \"" + column + "\" FROM " + DB_TABLES.DATASET.getName() + " "
				+ sqlFilter.getSQLString() + " ORDER BY \"" + column + "\" ASC;";

		try {
			CachedRowSet result = db.executeQueryWithCachedResult(sqlQuery);

			int size = result.size();
			String[] values = new String[size];

			for (int i = 0; i < size; i++) {
				result.next();
				values[i] = result.getString(1);
			}

			return values;

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public double[] getNumericalValuesForDimension(String dimName, SqlFilter sqlFilter) {
		String column = escapeIdentifier(dimName);

		String sqlQuery = "SELECT \"" + column + "\" FROM " + DB_TABLES.DATASET.getName() + " "
				+ sqlFilter.getSQLString() + " ORDER BY \"" + column + "\" ASC;";

		try {
			CachedRowSet result = db.executeQueryWithCachedResult(sqlQuery);

			int size = result.size();
			double[] values = new double[size];

			for (int i = 0; i < size; i++) {
				result.next();
				// getDouble yields 0 for SQL NULL and wasNull is not checked here, so each missing
				// value appears in the array as 0.0.
				values[i] = result.getDouble(1);
			}

			return values;

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public Set<Integer> getIdsOfRecords(SqlFilter sqlFilter) {
		// The Set merges repeated ids, and HashSet iteration order is unspecified, so callers get
		// no record order.
		String sqlQuery = "SELECT id FROM " + DB_TABLES.DATASET.getName() + " " + sqlFilter.getSQLString() + ";";

		try {
			Set<Integer> ids = new HashSet<>();
			CachedRowSet result = db.executeQueryWithCachedResult(sqlQuery);
			while (result.next()) {
				ids.add(result.getInt(1));
			}
			return ids;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public Map<MEASURE_NUMERICAL, Double> getStatisticsOfNumbericalDimension(String dimension, SqlFilter sqlFilter) {

		String sqlQuery = "SELECT \"" + escapeIdentifier(dimension) + "\" FROM " + DB_TABLES.DATASET.getName() + " "
				+ sqlFilter.getSQLString() + ";";

		try {
			Map<MEASURE_NUMERICAL, Double> statistics = new HashMap<>();
			DescriptiveStatistics stats = new DescriptiveStatistics();

			CachedRowSet result = db.executeQueryWithCachedResult(sqlQuery);
			while (result.next()) {
				// Missing values are left out. With no values, every measure below is NaN.
				double value = result.getDouble(1);
				if (!result.wasNull()) {
					stats.addValue(value);
				}
			}

			statistics.put(MEASURE_NUMERICAL.MIN, stats.getMin());
			statistics.put(MEASURE_NUMERICAL.MAX, stats.getMax());
			statistics.put(MEASURE_NUMERICAL.MEAN, stats.getMean());
			// With the values 1, 2, 3 and 4, MEDIAN is the 50th percentile 2.5 and MEAN is 2.5.
			// VARIANCE is the sample variance 5/3, since the squared deviations sum to 5 and are
			// divided by n - 1 = 3.
			statistics.put(MEASURE_NUMERICAL.MEDIAN, stats.getPercentile(50));
			statistics.put(MEASURE_NUMERICAL.VARIANCE, stats.getVariance());
			statistics.put(MEASURE_NUMERICAL.STANDARD_DEVIATION, stats.getStandardDeviation());

			return statistics;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public int getNumberOfRecords(SqlFilter sqlFilter) {

		String sqlQuery = "SELECT count(*) FROM " + DB_TABLES.DATASET.getName() + " " + sqlFilter.getSQLString() + ";";

		try {
			CachedRowSet result = db.executeQueryWithCachedResult(sqlQuery);
			// count(*) always yields exactly one row, so a single next() positions on it; -1 is
			// returned only when the query fails.
			result.next();
			return result.getInt(1);

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public int getNumberOfMissingValues(String dimName, SqlFilter sqlFilter) {
		// get number of missing values
		SqlFilter missingValueFilter = new SqlFilter();
		// The IS NULL condition goes on a separate filter that concatFilter joins with the
		// caller's, so this method adds nothing to sqlFilter directly.
		missingValueFilter.add_COLUMN_IS_NULL(dimName);

		String sqlQueryMissingNumber = "SELECT count(*) FROM " + DB_TABLES.DATASET.getName() + " "
				+ SqlFilter.concatFilter(sqlFilter, missingValueFilter).getSQLString() + ";";

		try {
			CachedRowSet result = db.executeQueryWithCachedResult(sqlQueryMissingNumber);
			result.next();
			return result.getInt(1);

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return -1;
	}

	public double getPercentageOfMissingValues(String dimName, SqlFilter sqlFilter) {
		// get number of records
		int numRecords = getNumberOfRecords(sqlFilter);
		// get number of missing values
		int numMissing = getNumberOfMissingValues(dimName, sqlFilter);

		// A failed missing-value query (-1) is passed through unchanged as the result.
		if (numMissing < 0) {
			return numMissing;
		}

		// The result is a fraction, not a percent: 5 missing out of 20 records gives 0.25, and
		// zero records gives 0.
		return (numRecords == 0) ? 0 : ((double) numMissing) / numRecords;
	}

	public Map<String, Double> getDistributionOfCategoricalDimension(String dimName, SqlFilter sqlFilter) {
		// The denominator counts every filtered record, missing values included, so the shares of
		// the non-null categories can add up to less than 1.
		int numberOfRecords = getNumberOfRecords(sqlFilter);
		String column = escapeIdentifier(dimName);

		String sqlQuery = "SELECT \"" + column + "\", count(\"" + column + "\") FROM " + DB_TABLES.DATASET.getName()
				+ " " + sqlFilter.getSQLString() + " GROUP BY \"" + column + "\";";

		try {
			CachedRowSet result = db.executeQueryWithCachedResult(sqlQuery);
			Map<String, Double> distribution = new HashMap<>(result.size());

			while (result.next()) {
				// count(column) skips NULLs, so a NULL group, if present, is stored under a null
				// key with share 0. For example, 29 records of one category out of 100 gives 0.29.
				distribution.put(result.getString(1), result.getDouble(2) / numberOfRecords);
			}
			return distribution;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public Map<String, String> getDimensionGroups() {
		String sqlQuery = "SELECT dimension, dimGroup FROM " + DB_TABLES.DIM_GROUPS.getName() + ";";

		try {
			CachedRowSet result = db.executeQueryWithCachedResult(sqlQuery);
			Map<String, String> dimToGroup = new HashMap<>(result.size());
			while (result.next()) {
				// A dimension listed twice keeps the group from the row read last.
				dimToGroup.put(result.getString(1), result.getString(2));
			}
			return dimToGroup;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void main(String... args) {
	}
}

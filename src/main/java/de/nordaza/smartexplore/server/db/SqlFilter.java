/*
 * Collects SQL condition fragments in the order they are added and renders them as one WHERE
 * clause, joining them with AND. Dimension names become double-quoted identifiers. Numeric bounds
 * and integer lists are written as literals, and string values are wrapped in single quotes.
 * Filters can be merged or copied into a new list. An empty filter renders as a single space, so
 * callers can append the result either way.
 */
package de.nordaza.smartexplore.server.db;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * This class is used to construct filter expressions for SQl queries
 * It is possible to concatenate the content of two filters
 * The filter expressions are stored as list and are read in a specific order for the sql query
 */
public class SqlFilter {
    /**
     * Fragments in the order they were added; each starts with a space and holds no AND, because
     * getSQLString inserts it.
     */
    private final List<String> filterComponents = new LinkedList<>();

    public void addFilterComponents(String filter) {
        filterComponents.add(filter);
    }

    public void add_IN_Operator(String dimension, Collection<Integer> values) {
        // Arrays.toString gives [3, 7] for the values 3 and 7, and swapping the brackets yields
        // (3, 7) for IN; an empty collection yields ().
        String tmpIn = Arrays.toString(values.toArray(new Integer[values.size()])).replace("[", "(").replace("]", ")");
        addFilterComponents(" " + quoteIdentifier(dimension) + " IN " + tmpIn);
    }

    /**
     * Wraps the name in double quotes and doubles any inner ones, so my"col becomes "my""col"; a
     * null name becomes "null".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
    }

    public void add_COLUMN_EQUALS_VALUE_Operator(String dimension, String value) {
        // escape single quotes inside the string literal
        String escapedValue = value == null ? null : value.replace("'", "''");
        addFilterComponents(" " + quoteIdentifier(dimension) + " = '" + escapedValue + "'");
    }

    /**
     * The bound is concatenated as Java's double text, so 2 appears as 2.0; the other three
     * comparison methods build their fragments the same way.
     */
    public void add_COLUMN_SMALLER_VALUE_Operator(String dimension, double value) {
        addFilterComponents(" " + quoteIdentifier(dimension) + " < " + value);
    }

    public void add_COLUMN_LARGER_VALUE_Operator(String dimension, double value) {
        addFilterComponents(" " + quoteIdentifier(dimension) + " > " + value);
    }

    public void add_COLUMN_SMALLER_EQUALS_VALUE_Operator(String dimension, double value) {
        addFilterComponents(" " + quoteIdentifier(dimension) + " <= " + value);
    }

    public void add_COLUMN_LARGER_EQUALS_VALUE_Operator(String dimension, double value) {
        addFilterComponents(" " + quoteIdentifier(dimension) + " >= " + value);
    }

    public void add_COLUMN_IS_NULL(String dimension) {
        addFilterComponents(" " + quoteIdentifier(dimension) + " IS NULL ");
    }

    public void add_COLUMN_NOT_NULL(String dimension) {
        addFilterComponents(" " + quoteIdentifier(dimension) + " NOT NULL ");
    }

    public String getSQLString() {
        if (filterComponents.size() == 0) {
            return " ";
        } else {
            StringBuilder sqlString = new StringBuilder(" WHERE ");
            // Every fragment except the last is followed by AND, so fragments A and B render as
            // WHERE A AND B, with extra spaces around each.
            for (int i = 0; i < filterComponents.size() - 1; i++) {
                sqlString.append(" ");
                sqlString.append(filterComponents.get(i));
                sqlString.append(" AND ");
            }
            sqlString.append(filterComponents.get(filterComponents.size() - 1));
            sqlString.append(" ");
            return sqlString.toString();
        }
    }

    public void clearFilter() {
        filterComponents.clear();
    }

    /**
     * Copies filter1's fragments and then filter2's into a new filter, leaving both inputs
     * unchanged.
     */
    public static SqlFilter concatFilter(SqlFilter filter1, SqlFilter filter2) {
        SqlFilter concat = new SqlFilter();
        concat.filterComponents.addAll(filter1.filterComponents);
        concat.filterComponents.addAll(filter2.filterComponents);
        return concat;
    }

    @Override
    public String toString() {
        return "SqlFilter{" +
                "filterComponents=" + filterComponents.toString() +
                '}';
    }

    @Override
    public SqlFilter clone() {
        SqlFilter clone = new SqlFilter();
        clone.filterComponents.addAll(this.filterComponents);
        return clone;
    }
}

/*
 * Holds the query parameter names that resources read from request URLs, such as dbName, which
 * picks the dataset, and names for aggregation, layout and sorting options.
 */
package de.nordaza.smartexplore.server.rest.resources;

public class UrlParameters {
    public static final String DB_NAME = "dbName";
    public static final String AGGREGATION_OF_FEATURE_TABLE = "aggregation";
    public static final String AGGREGATION_OF_FEATURE_TABLE_SECOND_LEVEL = "aggregation2ndLevel";
    public static final String GLYPH_LAYOUT = "glyphLayout";
    public static final String SORTING = "sorting";
    public static final String LAYOUT_DATA_RECORD_GROUPS = "dataRecordGroups";
    public static final String LAYOUT_DIMENSION_GROUPS = "dimensionGroups";

}

/*
 * Runs the REST server in-process on a free port and uploads two datasets once: the people dataset
 * and a generated dataset of 100 records. Every test gets a fresh ServerTestSupport, so no test
 * sees another's session state. The helpers build request parameters and aggregator JSON, and read
 * groups and dimensions out of the answers. The default layouts work from the table that the
 * default aggregation leaves in the session, so defaultLayouts posts aggregator/default first.
 * Several tests check that sessions stay apart and that bad input yields an empty answer rather
 * than an earlier result.
 */
package de.nordaza.smartexplore.server;

import static de.nordaza.smartexplore.server.ServerTestSupport.JSON;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import de.nordaza.smartexplore.db.connector.SQLiteSqlDbConnector;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.glassfish.grizzly.http.server.HttpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The /featuretable jobs through the desktop server, each test in a session of its own.
 */
class FeatureTableJobsTest {

    /**
     * Aggregator JSON that groups records by each distinct city; BY_COLOR does the same by color.
     */
    static final String BY_CITY = "{\"_name\":\"AggregatorByUniqueValue\",\"_dimensionName\":\"city\",\"_dimensionType\":\"categorical\"}";
    static final String BY_COLOR = "{\"_name\":\"AggregatorByUniqueValue\",\"_dimensionName\":\"color\",\"_dimensionType\":\"categorical\"}";
    /**
     * Glyph layout with mean as the numerical measure, which is why the custom table test expects
     * measure to equal mean.
     */
    static final String GLYPH_LAYOUT = "{\"_numericalMeasure\":\"mean\",\"_categoricalMeasure\":\"distanceToAverage\","
            + "\"_numericalDesign\":\"Bars\",\"_categoricalDesign\":\"Bars\"}";

    private static HttpServer server;
    private static String baseUri;
    private static String db;
    /** 100 records: x from 1 to 100, kind "a" in 29 of them, same always "s". */
    private static String hundred;
    /**
     * Instance field, reset in newSession, unlike the server fields that all tests share.
     */
    private ServerTestSupport http;

    @BeforeAll
    static void startServerAndUpload() throws Exception {
        SQLiteSqlDbConnector.DB_FOLDER = Files.createTempDirectory("smartexplore-dbs").toString();
        baseUri = "http://localhost:" + ServerTestSupport.freePort() + "/";
        server = Main.startServer(baseUri);
        ServerTestSupport upload = new ServerTestSupport(baseUri);
        upload.upload("people", ServerTestSupport.PEOPLE_CSV);
        db = upload.databaseOf("people");
        StringBuilder csv = new StringBuilder("ID,x,kind,same\nnumerical,numerical,categorical,categorical\nID,G,G,G\n");
        for (int i = 1; i <= 100; i++) {
            csv.append(i).append(',').append(i).append(i <= 29 ? ",a" : ",b").append(",s\n");
        }
        upload.upload("hundred", csv.toString());
        hundred = upload.databaseOf("hundred");
    }

    @AfterAll
    static void stopServer() {
        server.shutdownNow();
    }

    @BeforeEach
    void newSession() {
        http = new ServerTestSupport(baseUri);
    }

    /**
     * Always starts with dbName set to the people database, then adds the pairs in order, so a
     * later dbName pair or a put replaces it. An odd number of arguments throws
     * ArrayIndexOutOfBoundsException. Example: params("aggregation", BY_CITY) gives dbName set to
     * the people id and aggregation set to BY_CITY.
     */
    static Map<String, String> params(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        map.put("dbName", db);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * Turns n edges into n - 1 adjacent bins on age; binning(10, 20, 30) gives
     * [{"x0":10.0,"x1":20.0},{"x0":20.0,"x1":30.0}], since the doubles print with .0. Fewer than
     * two edges give an empty binning.
     */
    static String binning(double... edges) {
        StringBuilder bins = new StringBuilder();
        for (int i = 0; i + 1 < edges.length; i++) {
            bins.append(i == 0 ? "" : ",").append("{\"x0\":").append(edges[i]).append(",\"x1\":").append(edges[i + 1]).append("}");
        }
        return "{\"_name\":\"AggregatorByEqualWidthBinning\",\"_dimensionName\":\"age\",\"_binning\":[" + bins + "]}";
    }

    /** The "hundred" dataset in one bin of x that holds all its records. */
    static Map<String, String> hundredInOneBin() {
        // The only "age" in the binning JSON is the dimension name, so the replace switches it to
        // x; the bin from 0 to 101 covers x from 1 to 100.
        Map<String, String> parameters = params("aggregation", binning(0, 101).replace("age", "x"));
        // Overrides the people database that params put in.
        parameters.put("dbName", hundred);
        return parameters;
    }

    /**
     * Linear search over the table's dimensions by dimName; gives null when no dimension matches.
     */
    static JsonNode dimension(JsonNode table, String name) {
        for (JsonNode dim : table.get("dimensions")) {
            if (dim.get("dimName").asText().equals(name)) {
                return dim;
            }
        }
        return null;
    }

    /**
     * Feature table groups carry size while layout groups carry _size, so both shapes are read; a
     * group with neither makes get return null and asInt throw.
     */
    static List<Integer> sizes(JsonNode groups) {
        List<Integer> sizes = new ArrayList<>();
        for (JsonNode group : groups) {
            sizes.add(group.has("size") ? group.get("size").asInt() : group.get("_size").asInt());
        }
        return sizes;
    }

    /** aggregator/default by city, then the default layouts: the order the client follows. */
    Map<String, String> defaultLayouts() throws Exception {
        // The default layout endpoints work from the table this call leaves in the session, so it
        // has to come first.
        http.post("featuretable/aggregator/default", params("aggregation", BY_CITY));
        JsonNode recordGroups = http.post("featuretable/datarecordgroups/default", params());
        JsonNode dimensionGroups = http.post("featuretable/dimensiongroups/default", params("glyphLayout", GLYPH_LAYOUT));
        // The layouts go back as JSON strings, under the parameter names that the custom, level2,
        // dimension group and similarity endpoints read.
        return params("dataRecordGroups", JSON.writeValueAsString(recordGroups),
                "dimensionGroups", JSON.writeValueAsString(dimensionGroups), "glyphLayout", GLYPH_LAYOUT);
    }

    @Test
    void defaultTableByUniqueValue() throws Exception {
        // People split by city into three groups of four; Berlin is listed first and holds records
        // 1, 2, 7 and 10.
        JsonNode table = http.post("featuretable/aggregator/default", params("aggregation", BY_CITY));
        JsonNode groups = table.get("dataRecordGroups");
        assertEquals("Berlin", groups.get(0).get("label").asText());
        assertEquals(List.of(4, 4, 4), sizes(groups));
        assertEquals(JSON.readTree("[1,2,7,10]"), groups.get(0).get("idsOfRecords"));
        // All four columns are present (age, income, city and color), including the one grouped
        // by.
        assertEquals(4, table.get("dimensions").size());

        JsonNode age = dimension(table, "age");
        assertEquals(3, age.get("values").size());
        // A mean age of 27.75 for Berlin means its four ages sum to 111.
        assertEquals(27.75, age.get("values").get(0).get("mean").asDouble(), 1e-9);
        assertTrue(age.get("statistics").get("pValueAnova").isNumber());
        // counts follow from the shares once the group's values are known
        JsonNode berlinColors = dimension(table, "color").get("values").get(0).get("distributionCounts");
        assertEquals(2, berlinColors.get("red").asInt());
        assertEquals(1, berlinColors.get("blue").asInt());
        assertEquals(4, dimension(table, "city").get("values").get(0).get("distributionCounts").get("Berlin").asInt());
    }

    @Test
    void equalWidthBinsWithEmptyBinAndTheirBounds() throws Exception {
        // Five bins from 10 to 60 in steps of 10; the first stays empty, and 4 + 3 + 3 + 2 counts
        // all 12 records.
        JsonNode table = http.post("featuretable/aggregator/default", params("aggregation", binning(10, 20, 30, 40, 50, 60)));
        assertNotNull(table);
        assertEquals(List.of(0, 4, 3, 3, 2), sizes(table.get("dataRecordGroups")));
        // An empty group is marked aggregatedValueEmpty instead of being dropped, and the
        // dimension's p-value is still a number.
        assertTrue(dimension(table, "color").get("values").get(0).get("aggregatedValueEmpty").asBoolean());
        assertTrue(dimension(table, "color").get("statistics").get("pValue").isNumber());

        // the lowest edge belongs to the first bin, a shared edge to the higher bin, the top edge to the last
        table = http.post("featuretable/aggregator/default", params("aggregation", binning(22, 31, 58)));
        // DatasetJobsTest lists 22 and 58 among the ages, so 4 + 8 = 12 shows that records lying
        // exactly on the outer edges are kept.
        assertEquals(List.of(4, 8), sizes(table.get("dataRecordGroups")));
    }

    @Test
    void singleRecordGroupsAndASingleGroupAnswerWithoutAnova() throws Exception {
        String byIncome = "{\"_name\":\"AggregatorByUniqueValue\",\"_dimensionName\":\"income\",\"_dimensionType\":\"numerical\"}";
        // Income splits the people into 12 groups of one record each, and the ANOVA p-value comes
        // back null for them.
        JsonNode table = http.post("featuretable/aggregator/default", params("aggregation", byIncome));
        assertNotNull(table);
        assertEquals(12, table.get("dataRecordGroups").size());
        assertTrue(dimension(table, "age").get("statistics").get("pValueAnova").isNull());
        // a t-test on one value cannot run: the value keeps its statistics, with no p-value
        JsonNode statistics = dimension(table, "age").get("values").get(0).get("statistics");
        assertEquals("NaN", statistics.get("pValueTTestIndependentComparedToDimensionEqualVar").asText());

        // One bin from 20 to 60 takes all 12 records; a single group also leaves the ANOVA p-value
        // null.
        table = http.post("featuretable/aggregator/default", params("aggregation", binning(20, 60)));
        assertEquals(List.of(12), sizes(table.get("dataRecordGroups")));
        assertTrue(dimension(table, "age").get("statistics").get("pValueAnova").isNull());
    }

    @Test
    void sharesBecomeTheRightCountsAndAConstantCategoryHasNoPValue() throws Exception {
        JsonNode table = http.post("featuretable/aggregator/default", hundredInOneBin());
        // In double arithmetic 0.29 * 100 is 28.999999999999996, so a count derived from the 29
        // percent share must be rounded, not truncated, to come out as 29.
        assertEquals(29, dimension(table, "kind").get("values").get(0).get("distributionCounts").get("a").asInt());
        JsonNode same = dimension(table, "same");
        // Every record has same = s, so the chi-squared test has nothing to compare, both per
        // value and for the whole dimension.
        assertEquals("NaN", same.get("values").get(0).get("statistics").get("pValueChiSquaredTest").asText());
        assertEquals("NaN", same.get("statistics").get("pValue").asText());
    }

    @Test
    void defaultLayoutsBelongToTheirOwnSession() throws Exception {
        // This session aggregates people by city while a second session aggregates the hundred
        // dataset.
        http.post("featuretable/aggregator/default", params("aggregation", BY_CITY));
        ServerTestSupport other = new ServerTestSupport(baseUri);
        other.post("featuretable/aggregator/default", hundredInOneBin());
        // Still three groups of four, so the other session's single group of 100 did not replace
        // this session's table.
        assertEquals(List.of(4, 4, 4), sizes(http.post("featuretable/datarecordgroups/default", params()).get("_dataRecordGroups")));
        assertNotNull(http.post("featuretable/dimensiongroups/default", params("glyphLayout", GLYPH_LAYOUT)));

        // a failed default aggregation gives no layout, not the one before it
        assertNotNull(http.post("featuretable/datarecordgroups/aggregation", params("aggregation", BY_CITY)));
        assertNull(http.post("featuretable/datarecordgroups/aggregation",
                params("aggregation", BY_COLOR, "aggregation2ndLevel", binning(20, 60))));
    }

    @Test
    void recordGroupLayouts() throws Exception {
        http.post("featuretable/aggregator/default", params("aggregation", BY_CITY));
        JsonNode layout = http.post("featuretable/datarecordgroups/default", params());
        // A first-level layout reports aggregation depth 1; adding aggregation2ndLevel raises it
        // to 2.
        assertEquals(1, layout.get("_maxLevelOfAggregation").asInt());
        assertEquals(List.of(4, 4, 4), sizes(layout.get("_dataRecordGroups")));

        JsonNode level2 = http.post("featuretable/datarecordgroups/aggregation",
                params("aggregation", BY_CITY, "aggregation2ndLevel", BY_COLOR));
        assertEquals(2, level2.get("_maxLevelOfAggregation").asInt());
        JsonNode berlinByColor = level2.get("_dataRecordGroups").get(0).get("_nextLevelAggregation");
        assertEquals("blue", berlinByColor.get(0).get("_label").asText());
        // Berlin's four records split by color into 1, 1 and 2, with blue first; the 2 matches the
        // two red Berlin records checked in defaultTableByUniqueValue.
        assertEquals(List.of(1, 1, 2), sizes(berlinByColor));

        Map<String, String> parameters = defaultLayouts();
        parameters.put("aggregation2ndLevel", BY_COLOR);
        // The level2 endpoint nests the color split inside the record groups passed in
        // dataRecordGroups, giving the same 1, 1, 2 for Berlin.
        JsonNode nested = http.post("featuretable/datarecordgroups/aggregation/level2", parameters);
        assertEquals(2, nested.get("_maxLevelOfAggregation").asInt());
        assertEquals(List.of(1, 1, 2), sizes(nested.get("_dataRecordGroups").get(0).get("_nextLevelAggregation")));
    }

    @Test
    void defaultDimensionGroupsFromTheCsv() throws Exception {
        http.post("featuretable/aggregator/default", params("aggregation", BY_CITY));
        // The groups and their dimensions follow the CSV's group row: G1 holds age and income, G2
        // holds city and color.
        JsonNode layout = http.post("featuretable/dimensiongroups/default", params("glyphLayout", GLYPH_LAYOUT));
        Map<String, JsonNode> groups = new HashMap<>();
        layout.get("_dimensionGroups").forEach(g -> groups.put(g.get("_name").asText(), g));
        assertEquals(JSON.readTree("[\"age\",\"income\"]"), groups.get("G1").get("_dimensions"));
        assertEquals(JSON.readTree("[\"city\",\"color\"]"), groups.get("G2").get("_dimensions"));
        JsonNode g1 = groups.get("G1");
        // There is one similarity position per dimension of the group; the remaining asserts pin
        // the default mds sorting, euclidean distance and per-dimension normalizing.
        assertEquals(2, g1.get("_dimensionToSimilarityPos").size());
        assertEquals("mds", g1.get("_sortingStrategy").get("_sortOrder").asText());
        assertEquals("euclidean", g1.get("_dimensionDistance").get("_distanceFunction").asText());
        assertEquals("perDimension", g1.get("_normalizingStrategy").get("_normalizing").asText());
    }

    @Test
    void dimensionGroupsForEverySortingDistanceAndNormalizing() throws Exception {
        // Posts 4 sortings times 4 distances times 2 normalizings, 32 layouts in one session,
        // reusing the default layouts for the other parameters.
        Map<String, String> parameters = defaultLayouts();
        // a group of one dimension beside a mixed one
        ArrayNode groups = (ArrayNode) JSON.readTree("[{\"_name\":\"A\",\"_dimensions\":[\"age\"]},"
                + "{\"_name\":\"B\",\"_dimensions\":[\"income\",\"city\",\"color\"]}]");
        for (String sorting : List.of("noSorting", "mds", "avgMeasure", "bySimilarDimension")) {
            for (String distance : List.of("euclidean", "euclideanSliding", "euclideanWeightedSigValue", "euclideanWeightedSigValueSliding")) {
                for (String normalizing : List.of("perDimension", "perDimensionGroup")) {
                    for (JsonNode group : groups) {
                        ObjectNode g = (ObjectNode) group;
                        // The same group nodes are edited in place each round, so putObject
                        // replaces the previous settings; _dimension is always a dimension inside
                        // the group.
                        g.putObject("_sortingStrategy").put("_sortOrder", sorting).put("_dimension", g.get("_dimensions").get(0).asText());
                        g.putObject("_dimensionDistance").put("_distanceFunction", distance);
                        g.putObject("_normalizingStrategy").put("_normalizing", normalizing);
                    }
                    // The endpoint expects the array wrapped in an object under _dimensionGroups.
                    parameters.put("dimensionGroups", "{\"_dimensionGroups\":" + JSON.writeValueAsString(groups) + "}");
                    JsonNode layout = http.post("featuretable/dimensiongroups", parameters);
                    String combination = sorting + "/" + distance + "/" + normalizing;
                    assertNotNull(layout, combination);
                    // Group A's single dimension and group B's three each get a similarity
                    // position, whatever the combination.
                    assertEquals(1, layout.get("_dimensionGroups").get(0).get("_dimensionToSimilarityPos").size(), combination);
                    assertEquals(3, layout.get("_dimensionGroups").get(1).get("_dimensionToSimilarityPos").size(), combination);
                    assertEquals(distance, layout.get("_dimensionGroups").get(1).get("_dimensionDistance").get("_distanceFunction").asText());
                }
            }
        }
    }

    @Test
    void customTableIsComputedOnceThenServedFromTheSession() throws Exception {
        Map<String, String> parameters = defaultLayouts();
        // Two client-made groups of six records each replace the default city groups.
        parameters.put("dataRecordGroups", "{\"_dataRecordGroups\":[{\"_label\":\"young\",\"_size\":6,\"_idsOfRecords\":[1,2,3,7,8,10]},"
                + "{\"_label\":\"old\",\"_size\":6,\"_idsOfRecords\":[4,5,6,9,11,12]}]}");
        JsonNode first = http.post("featuretable/custom", parameters);
        JsonNode ageValues = dimension(first, "age").get("values");
        // The glyph layout asks for mean, so each group's measure equals its mean age.
        assertEquals(ageValues.get(0).get("mean").asDouble(), ageValues.get(0).get("measure").asDouble(), 1e-9);
        // With two groups, linear normalization puts the lower measure at 0 and the higher at 1,
        // so the young group has the lower mean age.
        assertEquals(0.0, ageValues.get(0).get("measureNormalized").asDouble(), 1e-9);
        assertEquals(1.0, ageValues.get(1).get("measureNormalized").asDouble(), 1e-9);

        JsonNode second = http.post("featuretable/custom", parameters);
        // A second, identical request must answer with the same group names as the first.
        assertEquals(first.get("dataRecordGroups").get(0).get("name"), second.get("dataRecordGroups").get(0).get("name"));
    }

    @Test
    void customTableWithSecondLevelLayoutComesFromTheDefaultTable() throws Exception {
        Map<String, String> parameters = defaultLayouts();
        // The default table and the default layout both aggregate by city, then by color inside
        // each city.
        JsonNode table = http.post("featuretable/aggregator/default", params("aggregation", BY_CITY, "aggregation2ndLevel", BY_COLOR));
        JsonNode layout = http.post("featuretable/datarecordgroups/default", params("aggregation2ndLevel", BY_COLOR));
        parameters.put("dataRecordGroups", JSON.writeValueAsString(layout));
        JsonNode custom = http.post("featuretable/custom", parameters);
        assertEquals(table.get("dataRecordGroups").get(0).get("name"), custom.get("dataRecordGroups").get(0).get("name"));
        // Berlin's three color subgroups survive the round trip through the layout JSON.
        assertEquals(3, custom.get("dataRecordGroups").get(0).get("nextLevelAggregation").size());
    }

    @Test
    void similarDimensionsOfAge() throws Exception {
        Map<String, String> parameters = defaultLayouts();
        // Asks for the dimensions similar to age within group G1 only, since _acrossGroups is
        // false.
        parameters.put("config", "{\"_acrossGroups\":false,\"_dimension\":\"age\",\"_nameOfDimensionGroup\":\"G1\"}");
        JsonNode highlighting = http.post("featuretable/dimensions/similarity", parameters);
        // G1 holds just age and income, so the sorted list is age followed by income.
        assertEquals(JSON.readTree("[\"age\",\"income\"]"), highlighting.get("_sortedDimensions"));
        assertTrue(highlighting.get("_threshold").asInt() >= 2);
    }

    @Test
    void harmlessMistakesGiveAnEmptyAnswer() throws Exception {
        // An unknown aggregator name answers empty.
        assertNull(http.post("featuretable/aggregator/default", params("aggregation", "{\"_name\":\"AggregatorByMagic\"}")));
        http.post("featuretable/aggregator/default", params("aggregation", BY_CITY));
        // The session now holds a table, but the missing glyphLayout parameter still gives an
        // empty answer.
        assertNull(http.post("featuretable/dimensiongroups/default", params()));
        // The server keeps answering after both mistakes.
        assertEquals(Constants.APP_NAME, http.getJson("info").get("_name").asText());
    }
}

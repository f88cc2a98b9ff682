/*
 * Runs the REST server in-process on a free port, with its databases in a fresh temporary folder,
 * and drives it over HTTP through ServerTestSupport. The tests upload CSV datasets and check how
 * they are listed, typed and read back. They also check that malformed uploads are refused, that
 * empty numerical cells are skipped and that parallel uploads keep their data apart. All tests
 * share one server and folder, so each one uses dataset names of its own.
 */
package de.nordaza.smartexplore.server;

import static de.nordaza.smartexplore.server.ServerTestSupport.JSON;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fasterxml.jackson.databind.JsonNode;

import de.nordaza.smartexplore.db.connector.SQLiteSqlDbConnector;
import de.nordaza.smartexplore.server.aggregators.MEASURE_NUMERICAL;
import de.nordaza.smartexplore.server.db.DatabaseDatasetQueries;
import de.nordaza.smartexplore.server.db.SqlFilter;

import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.glassfish.grizzly.http.server.HttpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The /info and /dataset jobs through the desktop server.
 */
class DatasetJobsTest {

    private static HttpServer server;
    private static ServerTestSupport http;
    private static String baseUri;

    @BeforeAll
    static void startServer() throws Exception {
        // DB_FOLDER is replaced before Init.init runs and before the server starts, so both see
        // the temporary directory.
        SQLiteSqlDbConnector.DB_FOLDER = Files.createTempDirectory("smartexplore-dbs").toString();
        Init.init();
        // A free port keeps the test server clear of the desktop default 8080 and of any other
        // running server.
        baseUri = "http://localhost:" + ServerTestSupport.freePort() + "/";
        server = Main.startServer(baseUri);
        http = new ServerTestSupport(baseUri);
    }

    @AfterAll
    static void stopServer() {
        server.shutdownNow();
    }

    @Test
    void infoAnswersNameAndVersion() throws Exception {
        JsonNode info = http.getJson("info");
        assertEquals(Constants.APP_NAME, info.get("_name").asText());
        assertEquals(Constants.APP_VERSION, info.get("_version").asText());
    }

    @Test
    void uploadedDatasetIsListedWithAllItsDimensionsAndValues() throws Exception {
        assertEquals(200, http.upload("people", ServerTestSupport.PEOPLE_CSV).statusCode());
        // databaseOf maps a dataset name to the database id used as dbName in every later request,
        // and gives null for names with no dataset.
        String db = http.databaseOf("people");
        assertNotNull(db);

        JsonNode selection = http.getJson("dataset/selection?dbName=" + db);
        assertEquals("people", selection.get("_datasetName").asText());
        assertEquals(db, selection.get("_id").asText());

        List<String> dimensions = new ArrayList<>();
        for (JsonNode dim : http.getJson("dataset/dimensions?dbName=" + db)) {
            dimensions.add(dim.get("key").asText() + ":" + dim.get("value").asText());
        }
        // Each entry pairs a dimension name with its type; they are compared as name:TYPE in the
        // order the server lists them.
        assertEquals(List.of("age:NUMERICAL", "income:NUMERICAL", "city:CATEGORICAL", "color:CATEGORICAL"), dimensions);

        assertEquals("CATEGORICAL", http.getJson("dataset/dimension/type?dbName=" + db + "&dimensionName=color")
                .get("dimType").asText());
        assertEquals("NUMERICAL", http.getJson("dataset/dimension/type?dbName=" + db + "&dimensionName=age")
                .get("dimType").asText());
        JsonNode ages = http.getJson("dataset/dimension/values/numerical?dbName=" + db + "&dimensionName=age");
        assertEquals(12, ages.size());
        assertEquals(22.0, ages.get(0).asDouble());
        assertEquals(58.0, ages.get(11).asDouble());
        JsonNode colors = http.getJson("dataset/dimension/values/categorical?dbName=" + db + "&dimensionName=color");
        assertEquals(12, colors.size());
        assertEquals("blue", colors.get(0).asText());
    }

    @Test
    void invalidDatasetsAreRefusedAndNotListed() throws Exception {
        // The CSV layout is a name row, a type row and a group row, then one row per record; this
        // one names the column age twice.
        String csv = "ID,age,age\nnumerical,numerical,numerical\nID,G1,G1\n1,2,3\n";
        assertNotEquals(200, http.upload("twice", csv).statusCode());
        // Here two records share ID 1, and the next CSV uses the unknown type number.
        assertNotEquals(200, http.upload("sameId", "ID,age\nnumerical,numerical\nID,G1\n1,2\n1,3\n").statusCode());
        assertNotEquals(200, http.upload("unknownType", "ID,age\nnumerical,number\nID,G1\n1,2\n").statusCode());
        // Refused uploads must leave no null entry in the dataset list and no database behind
        // their names.
        for (JsonNode info : http.getJson("dataset/getAll")) {
            assertFalse(info.isNull());
        }
        assertNull(http.databaseOf("twice"));
        assertNull(http.databaseOf("sameId"));
        assertNull(http.databaseOf("unknownType"));
    }

    @Test
    void missingNumericalValuesAreLeftOut() throws Exception {
        http.upload("gaps", "ID,age\nnumerical,numerical\nID,G1\n1,20\n2,\n3,40\n");
        String db = http.databaseOf("gaps");
        assertEquals(JSON.readTree("[20.0,40.0]"), http.getJson("dataset/dimension/values/numerical?dbName=" + db + "&dimensionName=age"));
        // Called directly rather than over HTTP, which works because the server runs in this
        // process on the same database folder.
        Map<MEASURE_NUMERICAL, Double> statistics = new DatabaseDatasetQueries(db).getStatisticsOfNumbericalDimension("age", new SqlFilter());
        assertEquals(20.0, statistics.get(MEASURE_NUMERICAL.MIN));
        // Skipping the empty cell gives min 20 and mean (20 + 40) / 2 = 30; reading it as 0 would
        // give min 0 and mean 20.
        assertEquals(30.0, statistics.get(MEASURE_NUMERICAL.MEAN));
    }

    @Test
    void uploadsAtTheSameTimeKeepTheirOwnData() throws Exception {
        List<CompletableFuture<HttpResponse<String>>> uploads = new ArrayList<>();
        // Sixteen threads let all sixteen uploads run at once, each through a ServerTestSupport of
        // its own.
        ExecutorService users = Executors.newFixedThreadPool(16);
        for (int i = 0; i < 16; i++) {
            // Each dataset has 100 records and one dimension named after its index, so data mixed
            // between uploads shows up as a wrong dimension name.
            StringBuilder csv = new StringBuilder("ID,dim" + i + "\nnumerical,numerical\nID,G1\n");
            for (int id = 1; id <= 100; id++) {
                csv.append(id).append(',').append(i).append('\n');
            }
            String name = "parallel" + i;
            uploads.add(CompletableFuture.supplyAsync(() -> {
                try {
                    return new ServerTestSupport(baseUri).upload(name, csv.toString());
                } catch (Exception e) {
                    // supplyAsync accepts no checked exceptions, so failures are wrapped here and
                    // come out of get below.
                    throw new CompletionException(e);
                }
            }, users));
        }
        for (CompletableFuture<HttpResponse<String>> upload : uploads) {
            // get waits for each upload, so the checks below start only after all of them have
            // finished.
            assertEquals(200, upload.get().statusCode());
        }
        users.shutdown();
        for (int i = 0; i < 16; i++) {
            JsonNode dimensions = http.getJson("dataset/dimensions?dbName=" + http.databaseOf("parallel" + i));
            assertEquals("dim" + i, dimensions.get(0).get("key").asText());
        }
    }
}

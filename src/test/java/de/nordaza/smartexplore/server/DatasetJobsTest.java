package de.nordaza.smartexplore.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fasterxml.jackson.databind.JsonNode;

import de.nordaza.smartexplore.db.connector.SQLiteSqlDbConnector;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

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

    @BeforeAll
    static void startServer() throws Exception {
        SQLiteSqlDbConnector.DB_FOLDER = Files.createTempDirectory("smartexplore-dbs").toString();
        Init.init();
        String baseUri = "http://localhost:" + ServerTestSupport.freePort() + "/";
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
        String db = http.databaseOf("people");
        assertNotNull(db);

        JsonNode selection = http.getJson("dataset/selection?dbName=" + db);
        assertEquals("people", selection.get("_datasetName").asText());
        assertEquals(db, selection.get("_id").asText());

        List<String> dimensions = new ArrayList<>();
        for (JsonNode dim : http.getJson("dataset/dimensions?dbName=" + db)) {
            dimensions.add(dim.get("key").asText() + ":" + dim.get("value").asText());
        }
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
    void datasetWithTwoColumnsOfOneNameIsRefused() throws Exception {
        String csv = "ID,age,age\nnumerical,numerical,numerical\nID,G1,G1\n1,2,3\n";
        assertNotEquals(200, http.upload("twice", csv).statusCode());
        assertNull(http.databaseOf("twice"));
    }
}

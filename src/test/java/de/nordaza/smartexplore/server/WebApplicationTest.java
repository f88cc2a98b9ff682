/*
 * Starts one embedded Jetty server for the whole class on a copy of src/main/webapp in a temporary
 * directory. Files the application writes under WEB-INF therefore land in that copy, where the
 * test inspects them. The test uploads PEOPLE_CSV and checks the database file on disk. Then,
 * through the same session cookie, it posts an aggregation by city and reads the resulting record
 * groups.
 */
package de.nordaza.smartexplore.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.stream.Stream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The web application deployed in an embedded servlet container, as a copy of src/main/webapp.
 */
class WebApplicationTest {

    private static Server jetty;
    private static Path webapp;
    private static ServerTestSupport http;

    @BeforeAll
    static void deploy() throws Exception {
        webapp = Files.createTempDirectory("smartexplore-webapp");
        Path source = Path.of("src/main/webapp");
        // Files.walk yields each directory before its contents, so a directory is created before
        // files are copied into it. The first path is source itself, which relativizes to an empty
        // path and so resolves to webapp. createTempDirectory has already made webapp, so without
        // REPLACE_EXISTING that first copy would fail.
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, webapp.resolve(source.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        int port = ServerTestSupport.freePort();
        jetty = new Server(port);
        WebAppContext context = new WebAppContext(webapp.toString(), "/");
        // Parent-first class loading makes the web application load classes from the test
        // classpath ahead of its own.
        context.setParentLoaderPriority(true);
        jetty.setHandler(context);
        jetty.start();
        http = new ServerTestSupport("http://localhost:" + port + "/");
    }

    @AfterAll
    static void undeploy() throws Exception {
        jetty.stop();
    }

    @Test
    void uploadLandsInTheDeployedDatabasesFolderAndTheTableInTheServletSession() throws Exception {
        assertEquals(200, http.upload("webpeople", ServerTestSupport.PEOPLE_CSV).statusCode());
        String db = http.databaseOf("webpeople");
        assertNotNull(db);
        assertTrue(Files.isRegularFile(webapp.resolve("WEB-INF/databases/" + db + ".db")));

        String aggregation = "{\"_name\":\"AggregatorByUniqueValue\",\"_dimensionName\":\"city\",\"_dimensionType\":\"categorical\"}";
        Map<String, String> parameters = Map.of("dbName", db, "aggregation", aggregation);
        assertNotNull(http.post("featuretable/aggregator/default", parameters));
        JsonNode layout = http.post("featuretable/datarecordgroups/default", parameters);
        // Three groups are expected because the city column takes three distinct values in
        // PEOPLE_CSV.
        assertEquals(3, layout.get("_dataRecordGroups").size());
    }
}

/*
 * Wraps one java.net.http client for tests that drive a running server over HTTP. Callers
 * construct it with the server's base URI, which ends in a slash because paths are appended to it
 * directly, and then call get, post or upload. All of these share one cookie store, so every
 * request carries the same server session. upload sends a CSV such as PEOPLE_CSV as a multipart
 * form, and databaseOf then searches dataset/getAll for the database name the server gave that
 * dataset.
 */
package de.nordaza.smartexplore.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.CookieManager;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;

/**
 * An HTTP client with its own session cookie, talking to a running server, and the CSV the tests
 * upload.
 */
public class ServerTestSupport {

    /**
     * Three header rows come before the twelve records: column names, then each column's type,
     * then its group. The city column holds three distinct values, Berlin, Hamburg and Munich,
     * with four rows each. String.join adds no newline after the last record, so one is appended.
     */
    public static final String PEOPLE_CSV = String.join("\n",
            "ID,age,income,city,color",
            "numerical,numerical,numerical,categorical,categorical",
            "ID,G1,G1,G2,G2",
            "1,23,2100,Berlin,red", "2,25,2500,Berlin,blue", "3,31,3200,Hamburg,red",
            "4,35,3000,Hamburg,green", "5,42,4100,Munich,blue", "6,45,3900,Munich,red",
            "7,22,1900,Berlin,green", "8,28,2800,Hamburg,blue", "9,38,3500,Munich,green",
            "10,41,4000,Berlin,red", "11,52,5200,Hamburg,blue", "12,58,5600,Munich,red") + "\n";

    public static final ObjectMapper JSON = new ObjectMapper();

    private final String baseUri;
    /**
     * The CookieManager stores the session cookie the server sets, so a later request sees state
     * left by an earlier upload or post.
     */
    private final HttpClient client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1)
            .cookieHandler(new CookieManager()).build();

    public ServerTestSupport(String baseUri) {
        this.baseUri = baseUri;
    }

    /**
     * Binding port 0 lets the operating system pick a free port. The socket is closed before
     * returning, so the port is released for the server to bind.
     */
    public static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    public HttpResponse<String> get(String path) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(baseUri + path))
                .header("Accept", "application/json").GET().build();
        return client.send(request, HttpResponse.BodyHandlers.ofString());
    }

    public JsonNode getJson(String path) throws Exception {
        return JSON.readTree(get(path).body());
    }

    /** POSTs the parameter map as JSON; an empty answer (204) gives null. */
    public JsonNode post(String path, Map<String, String> parameters) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(baseUri + path))
                .header("Accept", "application/json").header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(JSON.writeValueAsString(parameters))).build();
        HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
        // Any other status, errors included, is parsed as JSON, so a response body that is not
        // JSON makes readTree throw.
        return response.statusCode() == 204 ? null : JSON.readTree(response.body());
    }

    public HttpResponse<String> upload(String datasetName, String csv) throws Exception {
        // The boundary is fixed, so neither the dataset name nor the CSV may contain it. The CRLF
        // separators and the closing boundary with a trailing "--" follow the multipart form-data
        // format.
        String boundary = "smartexplore-test-boundary";
        String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"dataset-name\"\r\n\r\n"
                + datasetName + "\r\n--" + boundary
                + "\r\nContent-Disposition: form-data; name=\"dataset-file\"; filename=\"data.csv\"\r\n"
                + "Content-Type: text/csv\r\n\r\n" + csv + "\r\n--" + boundary + "--\r\n";
        HttpRequest request = HttpRequest.newBuilder(URI.create(baseUri + "dataset/upload"))
                .header("Content-Type", "multipart/form-data; boundary=" + boundary)
                .PUT(HttpRequest.BodyPublishers.ofString(body)).build();
        return client.send(request, HttpResponse.BodyHandlers.ofString());
    }

    /** The database name of the uploaded dataset with this name, or null. */
    public String databaseOf(String datasetName) throws Exception {
        for (JsonNode info : getJson("dataset/getAll")) {
            // The first matching entry wins. An entry without _datasetName makes get return null,
            // and the asText call then throws.
            if (datasetName.equals(info.get("_datasetName").asText())) {
                return info.get("_databaseName").asText();
            }
        }
        return null;
    }
}

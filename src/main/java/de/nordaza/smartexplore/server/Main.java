/*
 * Desktop entry point: runs Init.init and starts the Jersey application on a Grizzly server. The
 * server stays up until ServerRunningDialog.showDialog returns, and is then stopped at once.
 */
package de.nordaza.smartexplore.server;

import java.net.URI;

import org.glassfish.grizzly.http.server.HttpServer;
import org.glassfish.jersey.grizzly2.httpserver.GrizzlyHttpServerFactory;

/**
 * Desktop start: a Grizzly HTTP server on localhost:8080 until the server dialog is closed.
 */
public class Main {

    public static final String BASE_URI = "http://localhost:8080/";

    /**
     * Takes the URI as a parameter so that the tests can start the same application on a free
     * port.
     */
    public static HttpServer startServer(String baseUri) {
        return GrizzlyHttpServerFactory.createHttpServer(URI.create(baseUri), new SmartexploreApplication());
    }

    public static void main(String[] args) {
        Init.init();
        HttpServer server = startServer(BASE_URI);
        System.out.println(Constants.APP_NAME + " server is running at " + BASE_URI);
        ServerRunningDialog.showDialog();
        System.out.println("Stopping the " + Constants.APP_NAME + " server.");
        server.shutdownNow();
    }
}

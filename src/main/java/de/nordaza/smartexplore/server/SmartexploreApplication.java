package de.nordaza.smartexplore.server;

import org.glassfish.jersey.jackson.JacksonFeature;
import org.glassfish.jersey.media.multipart.MultiPartFeature;
import org.glassfish.jersey.server.ResourceConfig;

/**
 * The one Jersey configuration, used by the desktop start and the web application alike.
 */
public class SmartexploreApplication extends ResourceConfig {

    public SmartexploreApplication() {
        packages("de.nordaza.smartexplore.server.rest.resources");
        register(JacksonFeature.class);
        register(MultiPartFeature.class);
    }
}

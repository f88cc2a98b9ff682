package de.nordaza.smartexplore.server;

/**
 * APP_NAME is shown in the server dialog title, its label and init log lines.
 */
public class Constants {
    // app name
    public static final String APP_NAME = "SMARTexplore";
    // app version
    public static final String APP_VERSION = "1.0-SNAPSHOT";
}

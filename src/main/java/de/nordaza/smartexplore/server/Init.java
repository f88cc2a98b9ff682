/*
 * Prepares the server before use: it creates the database folder named by
 * SQLiteSqlDbConnector.DB_FOLDER if missing, then loads the SQLite JDBC driver class, logging each
 * step to standard output. Both failures are only printed, so neither stops init from reaching its
 * final log line.
 */
package de.nordaza.smartexplore.server;

import de.nordaza.smartexplore.db.connector.SQLiteSqlDbConnector;

import java.io.File;

class Init {

    private static void initDbFolder() {
        // check for folder for databases and try to create if not present
        File f = new File(SQLiteSqlDbConnector.DB_FOLDER);
        if (!f.exists()) {
            // mkdir creates only the last path element, so it returns false when a parent
            // directory is missing.
            boolean created = f.mkdir();
            if (created)
                System.out.println("Successfully created directory for files: " + f.getAbsolutePath() + ".");
            else
                System.out.println("Error creating directory for files: " + f.getAbsolutePath() + ".");

        }
        else {
            System.out.println("Directory for files already exist: " + f.getAbsolutePath());
        }
    }

    private static void initDbDriver() {
        System.out.println("Loading the DB Driver for SQLite databases");
        try {
            // Loading the class by name lets the JDBC driver register itself with DriverManager.
            Class.forName("org.sqlite.JDBC");
            System.out.println("'org.sqlite.JDBC' loaded successfully.");
        } catch (ClassNotFoundException e) {
            System.err.println("Error, DB Driver 'org.sqlite.JDBC' could not be loaded. ");
            e.printStackTrace();
        }
    }

    public static void init() {
        System.out.println();
        System.out.println("Start init " + Constants.APP_NAME + "...");
        initDbFolder();
        initDbDriver();
        System.out.println("Done init " + Constants.APP_NAME + "...");
        System.out.println();
    }
}

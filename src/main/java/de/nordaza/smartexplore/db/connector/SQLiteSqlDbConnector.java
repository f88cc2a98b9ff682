/*
 * Opens SQLite database files kept under a shared folder, building the JDBC URL from a driver
 * prefix, the folder and a file name. The folder is read each time a connector is built or
 * connects, so reassigning DB_FOLDER affects only later calls.
 */
package de.nordaza.smartexplore.db.connector;

import java.io.File;
import java.sql.DriverManager;
import java.sql.SQLException;

public class SQLiteSqlDbConnector extends DbConnector{
    private static final String DRIVER = "jdbc:sqlite";
    private static final String DB_URL = "smartexplore.db";
    /**
     * Public and mutable so SmartexploreServletContextListener can point it elsewhere; connectors
     * that have already connected keep the path they used.
     */
    public static String DB_FOLDER = "dbs/";

    public SQLiteSqlDbConnector(String driver, String url) {
        super(driver, url);
        // check for folder for files and try to create if not present
        File f = new File(DB_FOLDER);
        if (!f.exists()) {
            f.mkdir();
            System.out.println("Created directory for files: " + f.getAbsolutePath());
        }
    }

    @Override
    protected void tryToEstablishDatabaseConnection() {
        // check for folder for files and try to create if not present
        File f = new File(DB_FOLDER);
        if (!f.exists()) {
            f.mkdir();
            System.out.println("## Created directory for files: " + f.getAbsolutePath());
        }

        try {
            // The URL is the driver, a colon, the folder, a slash and the file name; on
            // SQLException the trace is printed and connection is not assigned here.
            connection = DriverManager.getConnection(driver + ":" + DB_FOLDER + "/" + url);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public static SQLiteSqlDbConnector createLocalDbConnector() {
        return new SQLiteSqlDbConnector(DRIVER, DB_URL);
    }

    public static SQLiteSqlDbConnector createLocalDbConnector(String dbName) {
        // A name such as "sales" becomes "sales.db", while "sales.db" is kept as is; a null name
        // throws NullPointerException.
        if (dbName.endsWith(".db"))
            return new SQLiteSqlDbConnector(DRIVER, dbName);
        else
            return new SQLiteSqlDbConnector(DRIVER, dbName + ".db");
    }

}

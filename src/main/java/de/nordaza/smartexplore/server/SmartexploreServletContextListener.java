/*
 * On web application start, loads the SQLite JDBC driver and redirects
 * SQLiteSqlDbConnector.DB_FOLDER to the application's WEB-INF/databases folder on disk, so
 * connectors made later create their files there; shutdown does nothing.
 */
package de.nordaza.smartexplore.server;

import de.nordaza.smartexplore.db.connector.SQLiteSqlDbConnector;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class SmartexploreServletContextListener implements ServletContextListener {
    @Override
    public void contextInitialized(ServletContextEvent servletContextEvent) {
        try {
            // A load failure only prints a trace; the folder change below still happens.
            Class.forName("org.sqlite.JDBC");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        System.out.println("SmartexploreServletContextListener: will now modify the path to the databases.");
        // save the sqlite dbs not directly into the root folder but in WEB-INF/databases
        String pathForDbs = servletContextEvent.getServletContext().getRealPath("/WEB-INF/databases/");
        System.out.println("Servlet Context: " + servletContextEvent.getServletContext().getRealPath("/"));
        System.out.println("Path for DBs: " + pathForDbs);
        // override path where dbs are created
        SQLiteSqlDbConnector.DB_FOLDER = pathForDbs;
    }

    @Override
    public void contextDestroyed(ServletContextEvent servletContextEvent) {
        // nothing to do!
    }
}

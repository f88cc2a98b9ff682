/*
 * Gives subclasses a driver name, a URL and one JDBC connection that is opened lazily and shared
 * through a field. Both execute methods get the connection through getConnection, which asks the
 * subclass to connect when the field is null or closed. They then run their SQL and close the
 * connection in a finally block, so the next call connects again.
 */
package de.nordaza.smartexplore.db.connector;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

/**
 * Base of the database connectors. The execute methods close the connection when done (the
 * returned row set is disconnected); getConnection() opens it again when needed.
 */
public abstract class DbConnector {
    protected final String driver;
    protected final String url;
    protected Connection connection;

    public DbConnector(String driver, String url) {
        this.driver = driver;
        this.url = url;
    }

    /**
     * getConnection returns the connection field as this method leaves it, so implementations are
     * expected to assign it.
     */
    protected abstract void tryToEstablishDatabaseConnection();

    public Connection getConnection() throws SQLException {
        if (connection == null || connection.isClosed()) {
            tryToEstablishDatabaseConnection();
        }
        return connection;
    }

    public CachedRowSet executeQueryWithCachedResult(String sql) throws SQLException {
        try (Statement statement = getConnection().createStatement();
             ResultSet resultSet = statement.executeQuery(sql)) {
            CachedRowSet result = RowSetProvider.newFactory().createCachedRowSet();
            // populate copies every row while the result set is still open, so the cached copy
            // stays readable after the result set, the statement and then the connection are
            // closed.
            result.populate(resultSet);
            return result;
        } finally {
            closeConnection();
        }
    }

    private void closeConnection() throws SQLException {
        if (connection != null) {
            connection.close();
        }
    }

    public void executeQueryWithoutResult(String sql) throws SQLException {
        try (Statement statement = getConnection().createStatement()) {
            statement.execute(sql);
        } finally {
            closeConnection();
        }
    }
}

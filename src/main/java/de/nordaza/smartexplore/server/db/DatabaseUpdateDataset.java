package de.nordaza.smartexplore.server.db;

import de.nordaza.smartexplore.db.connector.SQLiteSqlDbConnector;
import de.nordaza.smartexplore.server.dataset.DATA_TYPE;
import de.nordaza.smartexplore.server.rest.model.dataset.DatasetInfoDto;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.List;

import javax.sql.rowset.CachedRowSet;

/**
 * This class is used to save the data of a dataset into an SQLite-database. For
 * each dataset one DB is created, the database name is identical to the id of the
 * dataset. Each DB contains at least two tables: A table which name is
 * specified by those from
 * {@link DB_TABLES#DATASET}, which contains the data of the dataset. A
 * table which name is specified by those from {@link DB_TABLES#INFO}
 * which contains meta information on the database (e.g., the database Name.).
 * Optionally, a table which name is specified by those from {@link DB_TABLES#DIM_GROUPS}
 * is put into the database, which contains information about groups of
 * dimensions within the dataset.
 */
public class DatabaseUpdateDataset implements IDatabaseUpdateDataset {

    /**
     * Builds the column list and the placeholder list in one pass, so both always have one entry
     * per dimension. The first dimension is always an int column and dataTypes[0] is never read.
     * The unique index below is created on a column named ID, so the first dimension is expected
     * to carry that name. Example: {ID, age, city} with types {any, NUMERICAL, other} gives ("ID"
     * int,"age" real,"city" string) and (?,?,?).
     */
    @Override
    public void createNewDatasetOnDatabase(String nameOfDataset, String[] dimensions, DATA_TYPE[] dataTypes, List<String[]> data) {

        StringBuilder sqlCommand = new StringBuilder("(");
        StringBuilder sqlPrepared = new StringBuilder("(");
        for (int i = 0; i < dimensions.length; i++) {
            sqlPrepared.append("?");
            if (i == 0) {
                sqlCommand.append(quoteIdentifier(dimensions[i]) + " int");
            } else {
                if (dataTypes[i] == DATA_TYPE.NUMERICAL) {
                    sqlCommand.append(quoteIdentifier(dimensions[i]) + " real");
                } else {
                    sqlCommand.append(quoteIdentifier(dimensions[i]) + " string");
                }

            }
            // The separator goes after every entry but the last. An empty dimensions array leaves
            // both builders at "(", so the create statement cannot parse.
            if (i < dimensions.length - 1) {
                sqlCommand.append(",");
                sqlPrepared.append(",");
            } else {
                sqlCommand.append(")");
                sqlPrepared.append(")");
            }
        }

        SQLiteSqlDbConnector db = SQLiteSqlDbConnector.createLocalDbConnector(nameOfDataset);

        try {
            Statement statement = db.getConnection().createStatement();
            // Dropping first means a repeated call replaces the dataset table instead of failing
            // on an existing one.
            statement.executeUpdate("drop table if EXISTS " + DB_TABLES.DATASET.getName());
            String sql = "create table " + DB_TABLES.DATASET.getName() + " " + sqlCommand.toString() + ";";
            System.out.println(sql);
            statement.executeUpdate(sql);

            statement.close();

            sql = "INSERT INTO " + DB_TABLES.DATASET.getName() + " VALUES " + sqlPrepared.toString();
            System.out.println(sql);
            PreparedStatement prepStatement = db.getConnection().prepareStatement(sql);

            // Each record needs at least dimensions.length entries. Column 0 must parse as an int,
            // and numerical values as doubles. Null or empty values become SQL NULL, typed REAL for
            // numerical columns and CHAR otherwise.
            for (String[] record : data) {
                for (int i = 0; i < dimensions.length; i++) {
                    if (i == 0) {
                        prepStatement.setInt(i + 1, Integer.parseInt(record[i]));
                    } else {
                        if (dataTypes[i] == DATA_TYPE.NUMERICAL) {
                            if(record[i] == null || record[i].length() == 0){
                                prepStatement.setNull(i + 1, Types.REAL);
                            }else{
                                prepStatement.setDouble(i + 1, Double.valueOf(record[i]));
                            }
                        } else {
                            if(record[i] == null || record[i].length() == 0){
                                prepStatement.setNull(i + 1, Types.CHAR);
                            }else {
                                prepStatement.setString(i + 1, record[i]);
                            }
                        }
                    }
                }

                prepStatement.execute();
            }
            prepStatement.close();

            // Indexes are built only after all rows are inserted. Duplicate IDs make the unique
            // index creation throw, which fails the whole dataset.
            System.out.println("Start creating index structures");

            // create id index
            sql = "CREATE UNIQUE INDEX idIndex ON " + DB_TABLES.DATASET.getName() + " (ID)";
            System.out.println(sql);
            db.executeQueryWithoutResult(sql);

            // Starts at 1 because the first column already has the unique index. Index names use
            // only the position, so they need no quoting.
            for (int i = 1; i < dimensions.length; i++) {
                sql = "CREATE INDEX idx" + i + " ON " + DB_TABLES.DATASET.getName() + " (" + quoteIdentifier(dimensions[i]) + ")";
                System.out.println(sql);
                db.executeQueryWithoutResult(sql);
            }
            System.out.println("Completed creating index structures.");

            // The info row is written only when every step above succeeded. On any failure the
            // incomplete database is deleted and the caller gets an IllegalArgumentException.
            addNameOfDatasetToDb(nameOfDataset);

        } catch (SQLException | NumberFormatException e) {
            e.printStackTrace();
            deleteDataset(nameOfDataset);
            throw new IllegalArgumentException("The dataset could not be stored: " + e.getMessage(), e);
        }

    }

    /**
     * groups[i] is stored as the group of dimensions[i], so groups must be at least as long as
     * dimensions. Any earlier groups table is dropped first. On failure the dataset is deleted and
     * an IllegalArgumentException is thrown.
     */
    @Override
    public void storeGroupsOfDataset(String nameOfDataset, String[] dimensions, String[] groups) {

        SQLiteSqlDbConnector db = SQLiteSqlDbConnector.createLocalDbConnector(nameOfDataset);

        try {
            Statement statement = db.getConnection().createStatement();
            statement.executeUpdate("drop table if EXISTS " + DB_TABLES.DIM_GROUPS.getName());
            statement.executeUpdate("create table " + DB_TABLES.DIM_GROUPS.getName() + " (dimension string, dimGroup string);");

            statement.close();

            PreparedStatement prepStatement = db.getConnection().prepareStatement("INSERT INTO " + DB_TABLES.DIM_GROUPS.getName() + " VALUES (?, ?)");

            for (int i = 0; i < dimensions.length; i++) {
                prepStatement.setString(1, dimensions[i]);
                prepStatement.setString(2, groups[i]);
                prepStatement.execute();
            }

            prepStatement.close();

        } catch (SQLException e) {
            e.printStackTrace();
            deleteDataset(nameOfDataset);
            throw new IllegalArgumentException("The groups of the dataset could not be stored: " + e.getMessage(), e);
        }
    }

    /**
     * The file is DB_FOLDER/<name>.db. A missing file counts as a successful delete because the
     * flag starts true.
     */
    @Override
    public void deleteDataset(String nameOfDataset) {

        File dbFile = new File(SQLiteSqlDbConnector.DB_FOLDER + "/" + nameOfDataset + ".db");
        boolean deleteSuccessful = true;

        if (dbFile.exists() && dbFile.isFile()) {
            deleteSuccessful = dbFile.delete();
        }

        if (deleteSuccessful) {
            System.out.println("Successfully deleted the database '" + nameOfDataset + "' in the following location: " + dbFile.getAbsolutePath());
        } else {
            System.err.println("Could NOT deleted the database '" + nameOfDataset + "' in the following location: " + dbFile.getAbsolutePath());
        }
    }

    /**
     * Only the first row of the info table is read. Returns null when the query throws an
     * SQLException.
     */
    @Override
    public DatasetInfoDto getInfoOfDataset(String dbName) {

        SQLiteSqlDbConnector db = SQLiteSqlDbConnector.createLocalDbConnector(dbName);

        try {
            CachedRowSet result = db.executeQueryWithCachedResult("SELECT id, nameOfDataset, nameOfDatabaseTable FROM " + DB_TABLES.INFO.getName());
            result.next();
            DatasetInfoDto info = new DatasetInfoDto();
            info.set_id(result.getString(1));
            info.set_datasetName(result.getString(2));
            info.set_databaseName(result.getString(3));

            return info;

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Doubles embedded double quotes so a name cannot end the identifier early, e.g. a"b becomes
     * "a""b". A null name becomes "null" through String.valueOf.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
    }

    private void addNameOfDatasetToDb(String nameOfDatasetWithTimeStamp) throws SQLException {
        // The greedy match strips everything up to the last "--", e.g. x--y--iris becomes iris. A
        // name without "--" is kept unchanged. The full name is stored as both id and table name,
        // and each call adds another row.
        String nameOfDataset = nameOfDatasetWithTimeStamp.replaceFirst(".*--", "");
        System.out.println("Name of the dataset to be added to the db: " + nameOfDataset + " [DB/ID: " + nameOfDatasetWithTimeStamp + "]");
        SQLiteSqlDbConnector db = SQLiteSqlDbConnector.createLocalDbConnector(nameOfDatasetWithTimeStamp);

        Statement statement = db.getConnection().createStatement();
        String sql = "CREATE TABLE IF NOT EXISTS " + DB_TABLES.INFO.getName() + " (id string, nameOfDataset string, nameOfDatabaseTable string)";
        System.out.println(sql);
        statement.execute(sql);
        statement.close();
        sql = "INSERT INTO " + DB_TABLES.INFO.getName() + " VALUES (?, ?, ?)";
        System.out.println(sql);
        PreparedStatement prepStatement = db.getConnection().prepareStatement(sql);
        prepStatement.setString(1, nameOfDatasetWithTimeStamp);
        prepStatement.setString(2, nameOfDataset);
        prepStatement.setString(3, nameOfDatasetWithTimeStamp);
        prepStatement.execute();
        prepStatement.close();
    }
}

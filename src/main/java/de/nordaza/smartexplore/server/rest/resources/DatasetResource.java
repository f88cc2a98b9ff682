/*
 * Exposes REST endpoints under "dataset" to list the SQLite dataset files, read a dataset's info,
 * dimensions and column values, and upload a new CSV dataset. Each read endpoint builds a fresh
 * DatabaseDatasetQueries or DatabaseUpdateDataset from the dbName query parameter, so no state is
 * kept between calls. An upload is copied to a temporary file in the database folder and imported
 * under a timestamped database name. The temporary file is then removed whether the import
 * succeeds or throws.
 */
package de.nordaza.smartexplore.server.rest.resources;

import de.nordaza.smartexplore.db.connector.SQLiteSqlDbConnector;
import de.nordaza.smartexplore.server.dataset.DATA_TYPE;
import de.nordaza.smartexplore.server.dataset.DatasetImporter;
import de.nordaza.smartexplore.server.db.DatabaseDatasetQueries;
import de.nordaza.smartexplore.server.db.DatabaseUpdateDataset;
import de.nordaza.smartexplore.server.db.SqlFilter;
import de.nordaza.smartexplore.server.rest.model.dataset.DatasetInfoDto;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javafx.util.Pair;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.media.multipart.FormDataParam;

@Path("dataset")
public class DatasetResource {

    @GET
    @Path("getAll")
    public List<DatasetInfoDto> getAllAvailableDatasets() {
        List<DatasetInfoDto> list = new LinkedList<>();
        DatabaseUpdateDataset db = new DatabaseUpdateDataset();
        File dbFolder = new File(SQLiteSqlDbConnector.DB_FOLDER);
        // Any folder entry whose absolute path ends in "db" counts as a dataset; the test has no
        // dot, and the upload's tmp-*.csv files fail it. The file name, extension included, is
        // passed on as the dataset key.
        for (File file : dbFolder.listFiles()) {
            if (file.getAbsolutePath().endsWith("db")) {
                list.add(db.getInfoOfDataset(file.getName()));
            }
        }
        return list;
    }

    @GET
    @Path("selection")
    public DatasetInfoDto getDatasetInfo(@QueryParam(UrlParameters.DB_NAME) String datasetId) {
        System.out.println("Get the dataset for the the following id: " + datasetId);
        // The same id both opens the database and selects the info that is returned.
        DatabaseDatasetQueries db = new DatabaseDatasetQueries(datasetId);
        return db.getDatasetInfo(datasetId);
    }

    @GET
    @Path("dimensions")
    public List<Pair<String, DATA_TYPE>> getAllDimensionsOfDataset(@QueryParam(UrlParameters.DB_NAME) String datasetId) {
        DatabaseDatasetQueries db = new DatabaseDatasetQueries(datasetId);
        return db.getDimensionNamesAndTypes();
    }

    @GET
    @Path("dimension/type")
    @Produces(MediaType.APPLICATION_JSON)
    public Map<String, String> getDataTypeOfDimension(@QueryParam(UrlParameters.DB_NAME) String datasetId,
                                                      @QueryParam("dimensionName") String dimensionName) {
        // Reuses the dimensions endpoint and scans it in order, so the first dimension whose name
        // equals dimensionName wins. When none matches, including a null dimensionName, the method
        // returns null instead of a map.
        List<Pair<String, DATA_TYPE>> allDimensions = this.getAllDimensionsOfDataset(datasetId);
        for (Pair<String, DATA_TYPE> dim : allDimensions) {
            if (dim.getKey().equals(dimensionName)) {
                return Collections.singletonMap("dimType", dim.getValue().toString());
            }
        }
        return null;
    }

    @GET
    @Path("dimension/values/numerical")
    public List<Double> getAllNumericalValuesOfDimension(@QueryParam(UrlParameters.DB_NAME) String datasetId,
                                                         @QueryParam("dimensionName") String dimensionName) {
        SqlFilter recordFilter = new SqlFilter();
        // Missing values would read as 0.0, so they are left out.
        recordFilter.add_COLUMN_NOT_NULL(dimensionName);
        DatabaseDatasetQueries db = new DatabaseDatasetQueries(datasetId);
        double[] values = db.getNumericalValuesForDimension(dimensionName, recordFilter);
        List<Double> result = new LinkedList<>();
        for (double v : values) {
            result.add(v);
        }
        return result;
    }
    @GET
    @Path("dimension/values/categorical")
    public List<String> getAllCategoricalValuesOfDimension(@QueryParam(UrlParameters.DB_NAME) String datasetId,
                                                           @QueryParam("dimensionName") String dimensionName) {
        // The filter stays empty here, unlike the numerical endpoint, which adds a not-null
        // condition.
        SqlFilter recordFilter = new SqlFilter();
        DatabaseDatasetQueries db = new DatabaseDatasetQueries(datasetId);
        String[] values = db.getCategoricalValuesForDimension(dimensionName, recordFilter);
        List<String> result = new LinkedList<>();
        Collections.addAll(result, values);
        return result;
    }

    @PUT
    @Path("upload")
    @Consumes("multipart/form-data")
    public Response uploadDataset(
            @FormDataParam("dataset-file") InputStream datasetStream,
            @FormDataParam("dataset-name") String datasetName) {

        System.out.println("User uploaded a new dataset with the following name: " + datasetName + ".");
        File tmpFile = null;
        try {
            // The database name is the upload time to the second, two dashes, then the user's
            // name, e.g. "sales" becomes "<yyyy-MM-dd-HH-mm-ss>--sales".
            String nameOfDatabase = getCurrentTimeStamp() + "--" + datasetName;
            // The name is checked before anything is written, so a refused name leaves no
            // temporary file, and the 400 return never reaches the cleanup in the catch block.
            if (!isInsideDbFolder(nameOfDatabase)) {
                return Response.status(Response.Status.BAD_REQUEST).build();
            }
            tmpFile = tempStoreUploadedFile(datasetStream);

            DatasetInfoDto datasetInfo = new DatasetInfoDto();
            datasetInfo.set_id(nameOfDatabase);
            datasetInfo.set_databaseName(nameOfDatabase);
            datasetInfo.set_datasetName(datasetName);

            // The import reads from tmpFile, so the delete must come after it; the delete result
            // is only logged, so a temporary file left behind does not fail the upload.
            DatasetImporter.importDataset(nameOfDatabase, tmpFile);
            System.out.println("Delete temp file: " + tmpFile.getAbsolutePath());
            boolean deleted = tmpFile.delete();
            System.out.println("Deleted successful? " + deleted);
        } catch (Exception e) {
            e.printStackTrace();
            if (tmpFile != null) {
                tmpFile.delete();
            }
            return Response.serverError().build();
        }
        return Response.ok("\"message\" : \"Dataset file uploaded successfully.\"").build();
    }

    /**
     * Writes the content of the uploaded file to a temporary local file of its own, so that
     * uploads at the same time do not share one
     */
    private File tempStoreUploadedFile(InputStream inputStream) throws IOException {
        // The .csv suffix keeps this file out of the getAll listing, which matches only names
        // ending in "db".
        File tmpFile = new File(SQLiteSqlDbConnector.DB_FOLDER + File.separator + "tmp-" + UUID.randomUUID() + ".csv");

        // readLine drops each line ending and every line is rewritten with "\n", so CRLF input is
        // stored with LF endings and a last line without an ending gains one. Both streams use the
        // platform default charset and are closed even when the copy throws.
        try (BufferedReader datasetReader = new BufferedReader(new InputStreamReader(inputStream));
             BufferedWriter tmpWriter = new BufferedWriter(new FileWriter(tmpFile))) {
            String line;
            while ((line = datasetReader.readLine()) != null) {
                tmpWriter.write(line + "\n");
            }
        }

        return tmpFile;
    }

    /**
     * Accepts a name only if its canonical file's parent is the canonical database folder. A name
     * with a separator, e.g. "sales/q1", resolves into a subfolder "<timestamp>--sales" and is
     * refused.
     */
    private static boolean isInsideDbFolder(String nameOfDatabase) throws IOException {
        File dbFolder = new File(SQLiteSqlDbConnector.DB_FOLDER).getCanonicalFile();
        File dbFile = new File(dbFolder, nameOfDatabase).getCanonicalFile();
        return dbFolder.equals(dbFile.getParentFile());
    }

    private static String getCurrentTimeStamp() {
        // A new formatter per call keeps concurrent requests from sharing a SimpleDateFormat,
        // which is not thread-safe; it formats in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
    }
}

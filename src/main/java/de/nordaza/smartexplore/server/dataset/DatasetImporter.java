package de.nordaza.smartexplore.server.dataset;

import com.opencsv.CSVReader;

import de.nordaza.smartexplore.server.db.DatabaseUpdateDataset;
import de.nordaza.smartexplore.server.db.IDatabaseUpdateDataset;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * This class is used to import a new dataset, which is a csv file,
 * into the database.
 * <p>
 * If errors, like an invalid dataset, are detected,
 * an {@link IllegalArgumentException} is thrown.
 */
public class DatasetImporter {

    /**
     * Imports the given dataset, which is a csv file, into the database.
     * The first row of the csv-file contains the dimension names.
     * The second row contains the data types of the dimensions (either "numerical" or "categorical").
     * The third row contains some information about aggregations of the dimension like the BINs in the BIN datastructure.
     * The fourth row contains the values of the first data record.
     *
     * @throws IllegalArgumentException When the number of dimensions does not fit the number of data types or groupings,
     *                                  the number of records of one record does not fit to the number of dimensions,
     *                                  or the dimensions are not unique.
     */
    public static void importDataset(String nameOfDataset, File dataset) throws IOException {
        // The file is opened and read from the start by each helper, four times in all, because
        // every helper skips the earlier rows itself.
        System.out.println("Start importing the new dataset with the following name: " + nameOfDataset);
        //take first line of dataset; first line are the dimensions
        String[] dimensionNames = getDimensionsOfDataset(dataset);
        //take second line of dataset; second line are the data types of the dimensions
        DATA_TYPE[] dataTypes = getDataTypesOfDimensions(dataset);
        //take third line of dataset; third line represents some information about the aggregations of the dimension like the BINs in the BIN datastructure
        String[] groupPerDimension = getGroupsOfDataset(dataset);

        int numDimensions = dimensionNames.length;

        System.out.println("Dimensions: " + Arrays.toString(dimensionNames));
        System.out.println("Data Types: " + Arrays.toString(dataTypes));
        System.out.println("Groups    : " + Arrays.toString(groupPerDimension));

        // Checks run in this order and the first failure is thrown; uniqueness is tested on names
        // after underscores and spaces were removed.
        if (!uniqueDimensions(dimensionNames)) {
            throw new IllegalArgumentException("The dimensions of the dataset need to be unique");
        } else if (numDimensions == 0) {
            throw new IllegalArgumentException("The number of dimensions may not be empty");
        } else if (numDimensions != dataTypes.length) {
            throw new IllegalArgumentException("The number of data types does not fit the number of dimensions");
        } else if (numDimensions != groupPerDimension.length) {
            throw new IllegalArgumentException("The number of data types does not fit the number of given groups");
        }

        //take rest of the dataset as all data records
        List<String[]> validDataRecords = getDataRecords(dataset, numDimensions);

        System.out.println("Number of data records: " + validDataRecords.size());

        System.out.println("Start saving the data records in the database.");

        //store the dataset in the database
        IDatabaseUpdateDataset db = new DatabaseUpdateDataset();

        // Deleting first lets a new import under an existing name replace the old dataset instead
        // of clashing with it.
        db.deleteDataset(nameOfDataset);
        db.createNewDatasetOnDatabase(nameOfDataset, dimensionNames, dataTypes, validDataRecords);
        // Groups are stored after the dataset exists and use the same transformed dimension names.
        db.storeGroupsOfDataset(nameOfDataset, dimensionNames, groupPerDimension);

        System.out.println("Saving done.");
    }

    //given dataset needs first line with dimensions
    private static String[] getDimensionsOfDataset(File dataset) throws IOException {
        CSVReader reader = new CSVReader(new FileReader(dataset));

        //read first line of file as names of the dimensions
        String[] dimensions = reader.readNext();
        reader.close();
        if (dimensions == null) {
            throw new IllegalArgumentException("The dataset is empty.");
        }

        for (int i = 0; i < dimensions.length; i++) {
            dimensions[i] = dimensions[i].trim();
            if (dimensions[i] == null || dimensions[i].length() == 0) {
                throw new IllegalArgumentException("The name of a dimensions may not be empty.");
            }
            // After this step "a b" and "a_b" both become "ab", which makes the file fail the
            // uniqueness check.
            dimensions[i] = transformToValidName(dimensions[i]);
        }

        return dimensions;

    }

    private static DATA_TYPE[] getDataTypesOfDimensions(File dataset) throws IOException {
        CSVReader reader = new CSVReader(new FileReader(dataset));

        //skip first line of file (names of the dimensions)
        reader.readNext();
        //read second line of file as names of the data types
        String[] dataTypesAsString = reader.readNext();
        reader.close();
        DATA_TYPE[] dataTypes = new DATA_TYPE[dataTypesAsString.length];
        for (int i = 0; i < dataTypesAsString.length; i++) {
            // An unrecognised type name rejects the dataset.
            dataTypes[i] = DATA_TYPE.getDataTypeForName(dataTypesAsString[i].trim());
            if (dataTypes[i] == null) {
                throw new IllegalArgumentException("The data type of a dimension must be numerical or categorical.");
            }
        }

        return dataTypes;
    }

    //TODO: Add sanitzur, which checks the dataset for numerical and categorical values in both the categorical and numerical dimensions
    //TODO:(If sanitizer removes every value from a dimension, this dimension will not be returned by the dimension query and is ignored afterwards)

    private static String[] getGroupsOfDataset(File dataset) throws IOException {
        CSVReader reader = new CSVReader(new FileReader(dataset));

        //skip first line of file (names of the dimensions)
        reader.readNext();
        //skip second line of file (names of the data types)
        reader.readNext();
        //read third line of file as names of the different BINs
        String[] groups = reader.readNext();
        reader.close();

        for(int i=0;i<groups.length;i++) {
            groups[i] = groups[i].trim();
            if(groups[i] == null || groups[i].length()==0) {
                // An empty cell becomes "NO-GROUP", which transformToValidName leaves unchanged
                // because it has no underscore or space.
                groups[i] = "NO-GROUP";
            }
            groups[i]=transformToValidName(groups[i]);
        }

        return groups;
    }

    /**
     * Duplicates collapse in the set, so its size is smaller than the array exactly when a name
     * repeats.
     */
    private static boolean uniqueDimensions(String[] dimensions) {
        Set<String> set = new HashSet<>(dimensions.length);

        Collections.addAll(set, dimensions);

        return set.size() == dimensions.length;
    }

    /**
     * Returns a List which contains all data records from the given dataset,
     * which is represented as csv file.
     *
     * @param dataset            The given dataset, which is a csv file.
     * @param numberOfDimensions The number of dimensions of the given dataset.
     * @return A List containing all data records.
     */
    private static List<String[]> getDataRecords(File dataset, int numberOfDimensions) throws IOException {
        List<String[]> records = new LinkedList<>();

        CSVReader reader = new CSVReader(new FileReader(dataset));

        //skip first three line
        reader.readNext();
        reader.readNext();
        reader.readNext();
        //now followed the real dataRecords

        int lineNumber = 3;
        String[] nextLine;
        while ((nextLine = reader.readNext()) != null) {
            lineNumber++;
            // Every data row must have exactly as many cells as there are dimension names; the
            // first mismatch aborts the whole import.
            if (nextLine.length != numberOfDimensions) {
                reader.close();
                throw new IllegalArgumentException("In line " + lineNumber + ", the number of records does not fit to the number of dimensions. " +
                        "Number of dimensions in dataset: " + numberOfDimensions +
                        ". Found number of dimensions in line " + lineNumber + ": " + nextLine.length + ".");
            } else {
                for(int i=0;i<nextLine.length;i++){
                    // Values keep their inner spaces and only lose underscores: " New_York "
                    // becomes "NewYork", "a b_c" becomes "a bc".
                    nextLine[i]=transformToValidValue(nextLine[i]);
                }
                records.add(nextLine);
            }
        }
        reader.close();

        return records;
    }

    /**
     * Removes every underscore and space, not only at the ends: " my_dim 2 " becomes "mydim2".
     */
    private static String transformToValidName(String name) {
        name = name.trim().replaceAll("_", "").replaceAll(" ", "");
        return name;
    }

    private static String transformToValidValue(String name) {
        name = name.trim().replaceAll("_", "");
        return name;
    }

    //TODO: the number of values may be limited, the nubmer of records not
    //TODO: create a nice interface for limiting data set
}

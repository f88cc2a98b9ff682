package de.nordaza.smartexplore.server.dataset;

/**
 * This enum defines all the names of the available data types for the dimensions.
 *
 * These names are needed as boundary between the dataset itself, the database, the client and the internal classes (those represent the dimensions differently).
 *
 * @see Dimension
 * @see IDatabaseUpdateDataset
 */
public enum DATA_TYPE {
    /**
     * The name of a dimension, which contains only numerical values.
     */
    NUMERICAL("numerical"),
    /**
     * The name of a dimension, which contains only categorical values.
     */
    CATEGORICAL("categorical");

    /**
     * Holds the lowercase label that getDataTypeForName accepts back, so getName() round-trips for
     * both constants.
     */
    private String name = "";

    DATA_TYPE(String name) {
        this.name = name;
    }

    /**
     * Returns the corresponding {@link DATA_TYPE} object for the given string.
     * This method is used by the {@link de.nordaza.smartexplore.server.dataset.DatasetImporter} to enter the datatypes correctly into the given dataset.
     *
     * @param nameOfDataType The string for the wished data type.
     * @return The corresponding DATA_TYPE instance, or {@code null} if there is none.
     */
    public static DATA_TYPE getDataTypeForName(String nameOfDataType) {
        // Exact, case-sensitive match; callers trim beforehand. A null argument throws
        // NullPointerException from the switch.
        DATA_TYPE d = null;

        switch (nameOfDataType) {
            case "numerical" -> d = NUMERICAL;
            case "categorical" -> d = CATEGORICAL;
            // Unknown names only log to stderr and yield null, and the importer then rejects the
            // dataset.
            default -> {
                d = null;
                System.err.println("FATAL ERROR. No Datatype for the following string available: " + nameOfDataType);
            }
        }

        return d;
    }

    public String getName() {
        return name;
    }
}

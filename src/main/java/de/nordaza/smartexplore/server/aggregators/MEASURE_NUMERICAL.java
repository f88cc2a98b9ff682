package de.nordaza.smartexplore.server.aggregators;

/**
 * This enum defines all the names of the available aggregation measured for numerical dimensions.
 * These names are needed as boundary between the aggregation, the database and the interface between server and client.
 *
 * @see IAggregator
 * @see IDatabaseVisualization
 * @see de.nordaza.smartexplore.server.finalRanking.IVisStrategy
 */
public enum MEASURE_NUMERICAL {
    /**
     * The name for the minimum of all values in this group.
     */
    MIN("min"),
    /**
     * The name for the maximum of all values in this group.
     */
    MAX("max"),
    /**
     * The name for the median of all values in this group.
     */
    MEDIAN("median"),
    /**
     * The name for the mean of all values in this group.
     */
    MEAN("mean"),
    /**
     * The name for the variance of all values in this group.
     */
    VARIANCE("variance"),
    /**
     * The name for the standard deviation of all values in this group.
     */
    STANDARD_DEVIATION("standard deviation"),
    /**
     * The name for the distance to the overall mean of all values in this group.
     */
    DISTANCE_TO_MEAN("distance to mean");


    /**
     * Kept as a field so every constant carries the string label used outside the enum.
     */
    private final String NAME;

    MEASURE_NUMERICAL(String name) {
        NAME = name;
    }

    public String getName() {
        return NAME;
    }



    /**
     * Returns the corresponding {@link MEASURE_NUMERICAL} object for the given string.
     *
     * @param nameOfMeasure The string for the wished aggregation measure.
     * @return The corresponding {@link MEASURE_NUMERICAL} object.
     */
    public static MEASURE_NUMERICAL getMeasureForName(String nameOfMeasure) {
        // Two-word measures are matched by their camelCase spelling ("standardDeviation",
        // "distanceToMean"), not by getName(); only the five one-word names return the same
        // constant that getName() produced. A null argument throws NullPointerException from the
        // string switch.
        MEASURE_NUMERICAL m = null;
        switch (nameOfMeasure) {
            case "min":
                m = MIN;
                break;
            case "max":
                m = MAX;
                break;
            case "median":
                m = MEDIAN;
                break;
            case "mean":
                m = MEAN;
                break;
            case "variance":
                m = VARIANCE;
                break;
            case "standardDeviation":
                m = STANDARD_DEVIATION;
                break;
            case "distanceToMean":
                m = DISTANCE_TO_MEAN;
                break;
            // Unknown names only log to stderr and return null, so callers must check the result.
            default:
                m = null;
                System.err.println("No such MEASURE_NUMERICAL: " + nameOfMeasure + ".");

        }
        return m;
    }
}

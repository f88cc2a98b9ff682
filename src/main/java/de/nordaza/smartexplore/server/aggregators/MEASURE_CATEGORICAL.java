/*
 * Lists measures for categorical dimensions, each with a display name.
 */
package de.nordaza.smartexplore.server.aggregators;

public enum MEASURE_CATEGORICAL {
    DISTRIBUTION("distribution"),
    DISTANCE_TO_AVERAGE("distance to average distribution");

    private final String name;

    MEASURE_CATEGORICAL(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Looks up by key, not by display name: "distanceToAverage" gives DISTANCE_TO_AVERAGE, unknown
     * keys print an error and give null, and a null key throws NullPointerException from the
     * switch.
     */
    public static MEASURE_CATEGORICAL getMeasureForName(String name) {
        switch (name) {
            case "distribution":
                return DISTRIBUTION;
            case "distanceToAverage":
                return DISTANCE_TO_AVERAGE;
            default:
                System.err.println("No such " + MEASURE_CATEGORICAL.class.getSimpleName() + ": " + name + ".");
                return null;
        }
    }
}

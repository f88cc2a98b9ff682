/*
 * Maps values linearly so that min becomes 0 and max becomes 1, either for single values or for
 * whole arrays.
 */
package de.nordaza.smartexplore.server.distance.normalizing;

/**
 * Linear normalization onto [0,1]; a range of zero gives 0.
 */
public class NormalizerUtils {

    public static double normalizeLin(double value, double min, double max) {
        double range = max - min;
        // Example: value 15 with min 10 and max 20 gives 0.5; values outside the range land
        // outside [0,1].
        return range == 0 ? 0 : (value - min) / range;
    }

    public static double[] normalizeLin(double[] values, double min, double max) {
        double[] normalized = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            normalized[i] = normalizeLin(values[i], min, max);
        }
        return normalized;
    }

    /**
     * Uses the array's own min and max.
     */
    public static double[] normalizeLin(double[] values) {
        // Starting at the infinities lets the first element set both bounds; [2, 4, 6] becomes [0,
        // 0.5, 1] and an empty array gives an empty result.
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        for (double v : values) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        return normalizeLin(values, min, max);
    }
}

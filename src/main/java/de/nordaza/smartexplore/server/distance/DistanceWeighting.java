/*
 * Chooses the exponent applied to a measure's absolute difference, based on the significance flags
 * of the two compared values.
 */
package de.nordaza.smartexplore.server.distance;

public class DistanceWeighting {

    static double getWeightAggregatedValueForSignificance(boolean isSignificant1, boolean isSignificant2) {
        if (isSignificant1 && isSignificant2) {
            return 0.2; // "heavy" penalty
        } else if (isSignificant1 || isSignificant2) {
            return 2; // "light" penalty
        }
        return 0.2; // "heavy" penalty
    }

}

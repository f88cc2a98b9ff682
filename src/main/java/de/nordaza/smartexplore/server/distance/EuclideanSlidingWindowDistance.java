/*
 * Compares two dimensions by normalizing both. For each interior measure it adds a 1-2-1 weighted
 * average of squared differences at that measure and its two neighbours, then returns the square
 * root of the sum.
 */
package de.nordaza.smartexplore.server.distance;

import de.nordaza.smartexplore.server.dataset.Dimension;
import de.nordaza.smartexplore.server.distance.normalizing.IDimensionNormalizer;

public class EuclideanSlidingWindowDistance extends NumericalDistance {

    public EuclideanSlidingWindowDistance(IDimensionNormalizer normalizer) {
        super(normalizer);
    }

    @Override
    public double getDistance(Dimension d1, Dimension d2) {
        double[] measures1 = normalizer.normalizeDimension(d1);
        double[] measures2 = normalizer.normalizeDimension(d2);
        // Both normalized arrays are indexed up to this length, and measures1[1] is read
        // unconditionally, so at least two measures are needed.
        int numMeasures = measures1.length;

        double distance = 0;

        // Edges
        distance += 0. * (2 * Math.pow(measures1[0] - measures2[0], 2) + Math.pow(measures1[1] - measures2[1], 2));
        distance += 0. * (Math.pow(measures1[numMeasures - 2] - measures2[numMeasures - 2], 2) + 2 * Math.pow(measures1[numMeasures - 1] - measures2[numMeasures - 1], 2));

        // Rest
        for (int i = 1; i < numMeasures - 1; i++) {
            // For example, squared differences of 1, 4 and 1 at i-1, i and i+1 add (1 + 8 + 1)/4 =
            // 2.5.
            distance += (1/4.) * (Math.pow(measures1[i-1] - measures2[i-1], 2) + 2 * Math.pow(measures1[i] - measures2[i], 2) + Math.pow(measures1[i+1] - measures2[i+1], 2));
        }

        return Math.sqrt(distance);
    }
}

/*
 * Compares two dimensions by summing, over each normalized measure, the absolute difference raised
 * to an exponent picked from both values' significance, then returns the square root.
 */
package de.nordaza.smartexplore.server.distance;

import de.nordaza.smartexplore.server.dataset.AggregatedValue;
import de.nordaza.smartexplore.server.dataset.Dimension;
import de.nordaza.smartexplore.server.distance.normalizing.IDimensionNormalizer;

public class EuclideanWeightedBySigValueDistance extends NumericalDistance {

    public EuclideanWeightedBySigValueDistance(IDimensionNormalizer normalizer) {
        super(normalizer);
    }

    @Override
    public double getDistance(Dimension d1, Dimension d2) {
        double[] measures1 = normalizer.normalizeDimension(d1);
        double[] measures2 = normalizer.normalizeDimension(d2);
        int numMeasures = measures1.length;

        AggregatedValue[] v1 = d1.getValues();
        AggregatedValue[] v2 = d2.getValues();

        double distance = 0;

        for (int i = 0; i < numMeasures; i++) {
            // A p-value of 0.05 or less counts as significant; for example, p-values of 0.05 and
            // 0.3 give one significant flag and therefore exponent 2.
            boolean isSignificant1 = v1[i].getPValue() <= 0.05;
            boolean isSignificant2 = v2[i].getPValue() <= 0.05;

            double x = DistanceWeighting.getWeightAggregatedValueForSignificance(isSignificant1, isSignificant2);
            // With exponent 0.2 a difference of 0.5 contributes about 0.87; with exponent 2 it
            // contributes 0.25.
            distance += Math.pow(Math.abs(measures1[i] - measures2[i]), x);
        }

        return Math.sqrt(distance);
    }
}

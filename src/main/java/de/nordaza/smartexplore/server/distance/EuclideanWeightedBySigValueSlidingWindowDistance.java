package de.nordaza.smartexplore.server.distance;

import de.nordaza.smartexplore.server.dataset.AggregatedValue;
import de.nordaza.smartexplore.server.dataset.Dimension;
import de.nordaza.smartexplore.server.distance.normalizing.IDimensionNormalizer;

public class EuclideanWeightedBySigValueSlidingWindowDistance extends NumericalDistance {

    public EuclideanWeightedBySigValueSlidingWindowDistance(IDimensionNormalizer normalizer) {
        super(normalizer);
    }

    /**
     * The first measure uses (2·a0 + a1)/3, the last (a[n-2] + 2·a[n-1])/3 and interior ones use
     * (a[i-1] + 2·a[i] + a[i+1])/4. Here a is an absolute difference raised to the exponent chosen
     * from measure i's significance. At least two measures are required.
     */
    @Override
    public double getDistance(Dimension d1, Dimension d2) {
        double[] measures1 = normalizer.normalizeDimension(d1);
        double[] measures2 = normalizer.normalizeDimension(d2);
        int numMeasures = measures1.length;

        AggregatedValue[] v1 = d1.getValues();
        AggregatedValue[] v2 = d2.getValues();

        double distance = 0;
        for (int i = 0; i < numMeasures; i++) {
            boolean isSignificant1 = v1[i].getPValue() <= 0.05;
            boolean isSignificant2 = v2[i].getPValue() <= 0.05;

            double x = DistanceWeighting.getWeightAggregatedValueForSignificance(isSignificant1, isSignificant2);
            if (i == 0) {
                distance += (1/3.) * (2 * Math.pow(Math.abs(measures1[0] - measures2[0]), x) + Math.pow(Math.abs(measures1[1] - measures2[1]), x));
            } else if (i == numMeasures - 1) { // last col
                distance += (1/3.) * (Math.pow(Math.abs(measures1[numMeasures - 2] - measures2[numMeasures - 2]), x) + 2 * Math.pow(Math.abs(measures1[numMeasures - 1] - measures2[numMeasures - 1]), x));
            } else {
                distance += (1/4.) * (Math.pow(Math.abs(measures1[i-1] - measures2[i-1]), x) + 2 * Math.pow(Math.abs(measures1[i] - measures2[i]), x) + Math.pow(Math.abs(measures1[i+1] - measures2[i+1]), x));
            }
        }

        return Math.sqrt(distance);
    }
}

package de.nordaza.smartexplore.server.distance;

import de.nordaza.smartexplore.server.dataset.Dimension;
import de.nordaza.smartexplore.server.distance.normalizing.IDimensionNormalizer;

public class EuclideanDistance extends NumericalDistance {

    public EuclideanDistance(IDimensionNormalizer normalizer) {
        super(normalizer);
    }

    /**
     * Both dimensions pass through the same normalizer first, which must return arrays of equal
     * length and order.
     */
    @Override
    public double getDistance(Dimension d1, Dimension d2) {
        double[] normalizedMeasures1 = normalizer.normalizeDimension(d1);
        double[] normalizedMeasures2 = normalizer.normalizeDimension(d2);
        return getEuclideanDistance(normalizedMeasures1, normalizedMeasures2);
    }

    /**
     * Calculates the Euclidean Distance for given double[].
     * Assumption: Both arrays have the same length, the arrays have the same order
     *
     * @param v1 double[]
     * @param v2 double[]
     * @return double
     */
    public static double getEuclideanDistance(double[] v1, double[] v2) {
        // Square root of the sum of squared differences, e.g. (0,0) and (3,4) give 5.
        org.apache.commons.math3.ml.distance.EuclideanDistance ed = new org.apache.commons.math3.ml.distance.EuclideanDistance();
        return ed.compute(v1, v2);
    }
}

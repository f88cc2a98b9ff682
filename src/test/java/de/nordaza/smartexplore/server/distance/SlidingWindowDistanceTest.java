/*
 * Checks the significance-weighted sliding-window distance on numerical dimensions built only from
 * measures. A spike of 1 in the first of five groups must lie as far from an all-zero dimension as
 * the same spike in the last group. Both distances must also equal a fixed value, so a weighting
 * change that stays symmetric still fails the test.
 */
package de.nordaza.smartexplore.server.distance;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.nordaza.smartexplore.server.dataset.AggregatedNumericalValue;
import de.nordaza.smartexplore.server.dataset.DimensionNumerical;
import de.nordaza.smartexplore.server.distance.normalizing.DimensionNormalizerPerDim;

import org.junit.jupiter.api.Test;

class SlidingWindowDistanceTest {

    /**
     * Only the measure is set on each AggregatedNumericalValue; all other fields keep their
     * defaults.
     */
    static DimensionNumerical dimensionWithMeasures(double... measures) {
        AggregatedNumericalValue[] values = new AggregatedNumericalValue[measures.length];
        for (int i = 0; i < measures.length; i++) {
            values[i] = new AggregatedNumericalValue();
            values[i].setMeasure(measures[i]);
        }
        DimensionNumerical dimension = new DimensionNumerical();
        dimension.setValues(values);
        return dimension;
    }

    @Test
    void weightedSlidingWindowCountsFirstAndLastGroupAlike() {
        INumericalDistance distance = new EuclideanWeightedBySigValueSlidingWindowDistance(new DimensionNormalizerPerDim());
        DimensionNumerical flat = dimensionWithMeasures(0, 0, 0, 0, 0);
        double toFirst = distance.getDistance(flat, dimensionWithMeasures(1, 0, 0, 0, 0));
        double toLast = distance.getDistance(flat, dimensionWithMeasures(0, 0, 0, 0, 1));
        assertEquals(Math.sqrt(2 / 3. + 1 / 4.), toFirst, 1e-12);
        assertEquals(toFirst, toLast, 1e-12);
    }
}

/*
 * Orders a group's dimensions in place by the mean of their valid normalized measures, highest
 * first, and records each dimension name's new index in the group's similarity-position map.
 */
package de.nordaza.smartexplore.server.sorting;

import de.nordaza.smartexplore.server.dataset.Dimension;
import de.nordaza.smartexplore.server.dataset.DimensionGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sorts dimensions based on an average measure. Highest average values
 * on first position.
 */
public class AverageMeasureDimensionSorter implements IDimensionSorter {

    @Override
    public void sort(DimensionGroup dimensionGroup) {
        List<Dimension> dimensions = dimensionGroup.getDimensions();
        Map<String, Integer> dimensionToSimilarityPos = new HashMap<>(dimensions.size());


        // Means are recomputed on every comparison. Example: measures [0.2, 0.4] give 0.3 and
        // [0.5] gives 0.5, so the latter sorts first. A dimension with no valid measures averages
        // 0.0/0 = NaN, which Double.compareTo ranks above every number, so it lands first.
        dimensions.sort((o1, o2) -> {
            List<Double> validMeasures1 = o1.getValidNormalizedMeasures();
            List<Double> validMeasures2 = o2.getValidNormalizedMeasures();

            Double avg1 = 0.0;
            for (Double a : validMeasures1) {
                avg1 += a;
            }
            avg1 = avg1 / validMeasures1.size();

            Double avg2 = 0.0;
            for (Double a : validMeasures2) {
                avg2 += a;
            }
            avg2 = avg2 / validMeasures2.size();

            return avg2.compareTo(avg1);
        });

        for (int i = 0; i < dimensions.size(); i++) {
            dimensionToSimilarityPos.put(dimensions.get(i).getDimName(), i);
        }

        dimensionGroup.setDimensionToSimilarityPos(dimensionToSimilarityPos);
    }
}

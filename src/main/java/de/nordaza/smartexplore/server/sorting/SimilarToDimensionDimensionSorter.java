/*
 * Sorts the group's dimensions in place by distance to a reference dimension fixed at
 * construction, nearest first, and records each name's resulting index as its similarity position.
 */
package de.nordaza.smartexplore.server.sorting;

import de.nordaza.smartexplore.server.dataset.Dimension;
import de.nordaza.smartexplore.server.dataset.DimensionGroup;
import de.nordaza.smartexplore.server.distance.INumericalDistance;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sorts the dimensions in the dimension group by distance to the given dimension (to find similar dimensions)
 *
 */
public class SimilarToDimensionDimensionSorter implements IDimensionSorter {

    private Dimension dimension;
    private INumericalDistance distance;

    public SimilarToDimensionDimensionSorter(Dimension dimension, INumericalDistance distance) {
        this.dimension = dimension;
        this.distance = distance;
    }

    @Override
    public void sort(DimensionGroup dimensionGroup) {
        sort(dimensionGroup, dimension, distance);
    }

    private void sort(DimensionGroup dimensionGroup, Dimension dimension, INumericalDistance distance) {
        List<Dimension> dimensions = dimensionGroup.getDimensions();
        Map<String, Integer> dimensionToSimilarityPos = new HashMap<>(dimensions.size());

        // Both distances are recomputed on every comparison, so the measure runs twice per
        // comparison rather than once per dimension. Example: distances a 0.7, b 0.1, c 0.3 give
        // the order b, c, a and the positions b 0, c 1, a 2.
        dimensions.sort((o1, o2) -> {
            Double dist1 = distance.getDistance(o1, dimension);
            Double dist2 = distance.getDistance(o2, dimension);
            return dist1.compareTo(dist2);
        });

        for (int i = 0; i < dimensions.size(); i++) {
            dimensionToSimilarityPos.put(dimensions.get(i).getDimName(), i);
        }

        dimensionGroup.setDimensionToSimilarityPos(dimensionToSimilarityPos);


    }
}

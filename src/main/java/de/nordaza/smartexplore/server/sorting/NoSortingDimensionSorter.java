/*
 * Keeps the group's current dimension order and records each dimension name's index as its
 * similarity position, e.g. [a, b, c] maps a to 0, b to 1 and c to 2.
 */
package de.nordaza.smartexplore.server.sorting;

import de.nordaza.smartexplore.server.dataset.Dimension;
import de.nordaza.smartexplore.server.dataset.DimensionGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Does not sort the dimensions. The order of the dimensions stays the same.
 */
public class NoSortingDimensionSorter implements IDimensionSorter {

    public NoSortingDimensionSorter() {}

    @Override
    public void sort(DimensionGroup dimensionGroup) {

        List<Dimension> dimensions = dimensionGroup.getDimensions();
        Map<String, Integer> dimensionToSimilarityPos = new HashMap<>(dimensions.size());


        // If a name appears twice, its later index overwrites the earlier one.
        for (int i = 0; i < dimensions.size(); i++) {
            dimensionToSimilarityPos.put(dimensions.get(i).getDimName(), i);
        }

        dimensionGroup.setDimensionToSimilarityPos(dimensionToSimilarityPos);
    }
}

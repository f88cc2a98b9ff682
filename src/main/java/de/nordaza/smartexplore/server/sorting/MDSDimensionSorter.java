package de.nordaza.smartexplore.server.sorting;

import de.nordaza.smartexplore.server.dataset.DimensionGroup;
import de.nordaza.smartexplore.server.distance.INumericalDistance;

/**
 * Sorts the dimensions based on a 1D multi-dimensional-scaling.
 * The distance measure is a property of this sorter.
 */
public class MDSDimensionSorter implements IDimensionSorter {

    private final INumericalDistance distance;

    public MDSDimensionSorter(INumericalDistance distance) {
        this.distance = distance;
    }

    @Override
    public void sort(DimensionGroup dimensionGroup) {
        MDSSorting mdsSorting = new MDSSorting();
        mdsSorting.sortByMDS(dimensionGroup, distance);
    }
}

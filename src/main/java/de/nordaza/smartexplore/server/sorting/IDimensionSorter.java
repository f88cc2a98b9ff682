/*
 * Strategy that orders a dimension group and stores each dimension's position.
 */
package de.nordaza.smartexplore.server.sorting;

import de.nordaza.smartexplore.server.dataset.DimensionGroup;

public interface IDimensionSorter {
    void sort(DimensionGroup dimensionGroup);
}

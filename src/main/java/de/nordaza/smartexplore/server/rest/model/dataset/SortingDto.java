/*
 * Carries a requested dimension ordering, as a sort-order keyword plus an optional dimension name,
 * and turns it into a sorter on demand. After the fields are set, getDimensionSorter matches the
 * keyword against a fixed set of names, ignoring case, and builds the matching IDimensionSorter.
 * It passes on the given distance function, or looks up a dimension in the given group where that
 * sorter needs one.
 */
package de.nordaza.smartexplore.server.rest.model.dataset;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.nordaza.smartexplore.server.dataset.DimensionGroup;
import de.nordaza.smartexplore.server.distance.INumericalDistance;
import de.nordaza.smartexplore.server.sorting.AverageMeasureDimensionSorter;
import de.nordaza.smartexplore.server.sorting.IDimensionSorter;
import de.nordaza.smartexplore.server.sorting.MDSDimensionSorter;
import de.nordaza.smartexplore.server.sorting.NoSortingDimensionSorter;
import de.nordaza.smartexplore.server.sorting.SimilarToDimensionDimensionSorter;

public class SortingDto {

  private String _sortOrder;
  private String _dimension;

  /**
   * Defaults to "mds", so a request that never sets the sort order gets an MDS sorter.
   */
  public SortingDto() {
    _sortOrder = "mds";
  }

  public String get_sortOrder() {
    return _sortOrder;
  }

  public void set_sortOrder(String _sortOrder) {
    this._sortOrder = _sortOrder;
  }

  public String get_dimension() {
    return _dimension;
  }

  public void set_dimension(String _dimension) {
    this._dimension = _dimension;
  }

  @JsonIgnore
  public IDimensionSorter getDimensionSorter(DimensionGroup dimensionGroup, INumericalDistance distanceFunction) {
    if(_sortOrder.equalsIgnoreCase("noSorting")) {
      return new NoSortingDimensionSorter();
    }
    else if(_sortOrder.equalsIgnoreCase("mds")) {
      return new MDSDimensionSorter(distanceFunction);
    }
    else if(_sortOrder.equalsIgnoreCase("avgMeasure")) {
      return new AverageMeasureDimensionSorter();
    }
    else if(_sortOrder.equalsIgnoreCase("bySimilarDimension")) {
      // For example, _dimension "age" looks up the dimension named age in dimensionGroup, so the
      // group must be non-null for this keyword.
      return new SimilarToDimensionDimensionSorter(
              dimensionGroup.getDimensionWithName(_dimension), distanceFunction);
    }
    else if(_sortOrder.equalsIgnoreCase("optimalLeaf")) {
      throw new IllegalStateException("Optimal Leaf Ordering not implemented yet.");
    }
    else if(_sortOrder.equalsIgnoreCase("hierarchicalClust")) {
      throw new IllegalStateException("Hierarchical clustering not implemented yet.");
    }
    System.err.println("No such sorter: " + _sortOrder + ".");
    return null;
  }

  @Override
  public String toString() {
    return "SortingDto{" +
            "_sortOrder='" + _sortOrder + '\'' +
            '}';
  }
}

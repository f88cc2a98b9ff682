package de.nordaza.smartexplore.server.rest.model;

import java.util.List;

/**
 * <p><b>Title:</b> SimilarityBasedHighlightingDto</p><br/>
 * <p><b>Description:</b> Dto for the similarity based highlighting.</p>
 *
 */
public class SimilarityBasedHighlightingDto {

    /**
     * Use other groups for check, too?
     */
    boolean _acrossGroups;

    /**
     * Name of the dimension group.
     * Only applicable if acrossGroups = false.
     */
    String _nameOfDimensionGroup;

    /**
     * The name of the dimension.
     * Used when _acrossGroups = false.
     */
    String _dimension;

    /**
     * Used dimensions.
     * Only used, if _acrossGroups is true.
     */
    List<String> _sortedDimensions;

    /**
     * For this threshold.
     */
    int _threshold;

    /**
     * The no-argument constructor leaves _threshold at 0, _acrossGroups false, and the names and
     * list null until set.
     */
    public SimilarityBasedHighlightingDto() {
    }

    public boolean is_acrossGroups() {
        return _acrossGroups;
    }

    public void set_acrossGroups(boolean _acrossGroups) {
        this._acrossGroups = _acrossGroups;
    }

    public String get_nameOfDimensionGroup() {
        return _nameOfDimensionGroup;
    }

    public void set_nameOfDimensionGroup(String _nameOfDimensionGroup) {
        this._nameOfDimensionGroup = _nameOfDimensionGroup;
    }

    public String get_dimension() {
        return _dimension;
    }

    public void set_dimension(String _dimension) {
        this._dimension = _dimension;
    }

    /**
     * This returns the stored list itself, not a copy.
     */
    public List<String> get_sortedDimensions() {
        return _sortedDimensions;
    }

    /**
     * The given list is kept as is, so later changes to it by the caller show through here.
     */
    public void set_sortedDimensions(List<String> _sortedDimensions) {
        this._sortedDimensions = _sortedDimensions;
    }

    public int get_threshold() {
        return _threshold;
    }

    public void set_threshold(int _threshold) {
        this._threshold = _threshold;
    }
}

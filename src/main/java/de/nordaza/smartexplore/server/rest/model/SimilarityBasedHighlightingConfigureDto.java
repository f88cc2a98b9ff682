package de.nordaza.smartexplore.server.rest.model;

/**
 * <p><b>Title:</b> SimilarityBasedHighlightingConfigureDto</p><br/>
 * <p><b>Description:</b> Configure Dto for the similarity based highlighting.</p>
 *
 */
public class SimilarityBasedHighlightingConfigureDto {

    /**
     * Use other groups for check, too?
     */
    boolean _acrossGroups;

    /**
     * The name of the dimension.
     */
    String _dimension;

    /**
     * Name of the dimension group.
     * Only applicable if acrossGroups = false.
     */
    String _nameOfDimensionGroup;

    /**
     * The no-argument constructor leaves both names null and _acrossGroups false until the setters
     * run.
     */
    public SimilarityBasedHighlightingConfigureDto() {
    }

    /**
     * Accessor names keep the leading underscore, so property names derived from them match the
     * field names.
     */
    public boolean is_acrossGroups() {
        return _acrossGroups;
    }

    public void set_acrossGroups(boolean _acrossGroups) {
        this._acrossGroups = _acrossGroups;
    }

    public String get_dimension() {
        return _dimension;
    }

    public void set_dimension(String _dimension) {
        this._dimension = _dimension;
    }

    public String get_nameOfDimensionGroup() {
        return _nameOfDimensionGroup;
    }

    public void set_nameOfDimensionGroup(String _nameOfDimensionGroup) {
        this._nameOfDimensionGroup = _nameOfDimensionGroup;
    }

    @Override
    public String toString() {
        // All three fields are printed, and an unset name shows as 'null'.
        return "SimilarityBasedHighlightingConfigureDto{" +
                "_acrossGroups=" + _acrossGroups +
                ", _dimension='" + _dimension + '\'' +
                ", _nameOfDimensionGroup='" + _nameOfDimensionGroup + '\'' +
                '}';
    }
}

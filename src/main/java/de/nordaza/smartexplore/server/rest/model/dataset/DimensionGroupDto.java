/*
 * Transfer form of a dimension group. It holds the group's name, its dimension names in order, a
 * map from dimension name to similarity position, and DTOs for the distance, sorting and
 * normalizing strategies. createFromDimensionGroup fills only the name, the map and the names. The
 * three strategy fields stay null until their setters are called, so callers that use them must
 * set them first.
 */
package de.nordaza.smartexplore.server.rest.model.dataset;

import de.nordaza.smartexplore.server.dataset.DimensionGroup;

import java.util.Arrays;
import java.util.Map;

/**
 * <p><b>Title:</b> DimensionGroupDto</p><br/>
 * <p><b>Description:</b> Dto for dimension group.</p>
 *
 */
public class DimensionGroupDto {

    private String _name;
    private String[] _dimensions;
    /**
     * createFromDimensionGroup stores the group's own map here without building a new one.
     */
    private Map<String, Integer> _dimensionToSimilarityPos;
    /**
     * Stays null after createFromDimensionGroup; it is set only through set_dimensionDistance.
     */
    private DimensionDistanceDto _dimensionDistance;
    private SortingDto _sortingStrategy;
    private NormalizingDto _normalizingStrategy;

    public DimensionGroupDto() {
    }

    public String get_name() {
        return _name;
    }

    public void set_name(final String _name) {
        this._name = _name;
    }

    public String[] get_dimensions() {
        return _dimensions;
    }

    public void set_dimensions(final String[] _dimensions) {
        this._dimensions = _dimensions;
    }

    public Map<String, Integer> get_dimensionToSimilarityPos() {
        return _dimensionToSimilarityPos;
    }

    public void set_dimensionToSimilarityPos(final Map<String, Integer> _dimensionToSimilarityPos) {
        this._dimensionToSimilarityPos = _dimensionToSimilarityPos;
    }

    public DimensionDistanceDto get_dimensionDistance() {
        return _dimensionDistance;
    }

    public void set_dimensionDistance(final DimensionDistanceDto _dimensionDistance) {
        this._dimensionDistance = _dimensionDistance;
    }

    public SortingDto get_sortingStrategy() {
        return _sortingStrategy;
    }

    public void set_sortingStrategy(final SortingDto _sortingStrategy) {
        this._sortingStrategy = _sortingStrategy;
    }

    public NormalizingDto get_normalizingStrategy() {
        return _normalizingStrategy;
    }

    public void set_normalizingStrategy(final NormalizingDto _normalizingStrategy) {
        this._normalizingStrategy = _normalizingStrategy;
    }

    @Override
    public String toString() {
        return "DimensionGroupDto{" +
                "_name='" + _name + '\'' +
                ", _dimensions=" + Arrays.toString(_dimensions) +
                ", _dimensionToSimilarityPos=" + _dimensionToSimilarityPos +
                ", _dimensionDistance=" + _dimensionDistance +
                ", _sortingStrategy=" + _sortingStrategy +
                ", _normalizingStrategy=" + _normalizingStrategy +
                '}';
    }

    /**
     * Factory.
     *
     * @param group the dimension group
     * @return a new DTO based on the given info
     */
    public static DimensionGroupDto createFromDimensionGroup(final DimensionGroup group) {
        DimensionGroupDto dto = new DimensionGroupDto();
        dto._name = group.getName();
        dto._dimensionToSimilarityPos = group.getDimensionToSimilarityPos();
        // The array length equals the group's dimension count. A group with no dimensions gives an
        // empty array, not null.
        dto._dimensions = new String[group.getDimensions().size()];
        for (int i = 0; i < dto._dimensions.length; i++) {
            // Names keep the order of the group's dimension list, so dimensions A and B give {"A",
            // "B"}.
            dto._dimensions[i] = group.getDimensions().get(i).getDimName();
        }
        return dto;
    }
}

/*
 * Picks and builds the normalizer for a dimension group from the _normalizing name and the glyph
 * layout. The layout's measures decide the normalizing mode, its designs and the forSorting flag
 * decide whether signs are dropped, and _normalizing decides between per-dimension and per-group
 * scope. An unknown name is rejected with an IllegalArgumentException.
 */
package de.nordaza.smartexplore.server.rest.model.dataset;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.nordaza.smartexplore.server.dataset.DimensionGroup;
import de.nordaza.smartexplore.server.distance.normalizing.DimensionNormalizer;
import de.nordaza.smartexplore.server.distance.normalizing.DimensionNormalizerPerDim;
import de.nordaza.smartexplore.server.distance.normalizing.DimensionNormalizerPerGroup;
import de.nordaza.smartexplore.server.distance.normalizing.IDimensionNormalizer;
import de.nordaza.smartexplore.server.rest.model.visualization.GlyphLayoutDto;

/**
 * <p><b>Title:</b> NormalizingDto</p><br/>
 * <p><b>Description:</b> Dto for normalizing.</p>
 *
 */
public class NormalizingDto {

    /*
    can be
    - perDimension
    - perDimensionGroup
     */
    private String _normalizing;

    public NormalizingDto() {
        // The default scope is perDimension, so a DTO whose name was never set still yields a
        // normalizer.
        this._normalizing = "perDimension";
    }

    public String get_normalizing() {
        return _normalizing;
    }

    public void set_normalizing(final String _normalizing) {
        this._normalizing = _normalizing;
    }

    /**
     * JsonIgnore keeps Jackson from exposing this factory method as a property.
     */
    @JsonIgnore
    public IDimensionNormalizer getDimensionNormalizer(final DimensionGroup dimensionGroup,
                                                       final GlyphLayoutDto glyphLayoutDto,
                                                       final boolean forSorting) {
        DimensionNormalizer.MODE normalizingMode = null; //will be set, no warning
        boolean useAbsoluteMeasures;

        // The range is anchored at 0 only when both measures are deviation measures. If either
        // measure is anything else, the min-to-max branch below is used.
        if (glyphLayoutDto.get_numericalMeasure().equalsIgnoreCase("distanceToMean") &&
                glyphLayoutDto.get_categoricalMeasure().equalsIgnoreCase("distanceToAverage")) { //deviation measures
            normalizingMode = DimensionNormalizer.MODE.MIN_EQUALS_0;
            // startsWith is case-sensitive, so a design that begins "unified" falls through to the
            // forSorting check.
            if (glyphLayoutDto.get_numericalDesign().startsWith("Unified") &&
                glyphLayoutDto.get_categoricalDesign().startsWith("Unified")) {
                useAbsoluteMeasures = true; //deviations to either side are treated alike
            } else {
                // Example: the numerical design starts with Unified but the categorical one does
                // not. Then sorting keeps signed deviations, and other uses take absolute values.
                if (forSorting) { //keep the sign of deviations for sorting
                    useAbsoluteMeasures = false;
                } else {
                    useAbsoluteMeasures = true;
                }
            }
        } else {
            // For non-deviation measures, values are scaled between their own min and max and keep
            // their signs.
            normalizingMode = DimensionNormalizer.MODE.MIN_EQUALS_MIN;
            useAbsoluteMeasures = false;
        }

        if (this._normalizing.equalsIgnoreCase("perDimension")) {
            return new DimensionNormalizerPerDim(normalizingMode, useAbsoluteMeasures);
        } else if (this._normalizing.equalsIgnoreCase("perDimensionGroup")) {
            // Only this branch uses dimensionGroup, so it must be non-null for perDimensionGroup.
            // The per-dimension normalizer ignores it.
            return new DimensionNormalizerPerGroup(dimensionGroup, normalizingMode, useAbsoluteMeasures);
        } else {
            throw new IllegalArgumentException("No such normalizing mode: " + this._normalizing + ".");
        }
    }

    @Override
    public String toString() {
        return "NormalizingDto{" +
                "_normalizing='" + _normalizing + '\'' +
                '}';
    }
}

/*
 * Checks how NormalizingDto turns a normalizing name, a glyph layout and a sorting flag into a
 * DimensionNormalizer. The tests look at three results: the normalizer's subclass, its mode, and
 * whether it works on absolute or signed measures. The helpers build a layout that uses one design
 * for both numerical and categorical glyphs, and they pass an empty DimensionGroup.
 */
package de.nordaza.smartexplore.server.distance.normalizing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.nordaza.smartexplore.server.dataset.DimensionGroup;
import de.nordaza.smartexplore.server.rest.model.dataset.NormalizingDto;
import de.nordaza.smartexplore.server.rest.model.visualization.GlyphLayoutDto;

import org.junit.jupiter.api.Test;

class NormalizingDtoTest {

    static GlyphLayoutDto layout(String numericalMeasure, String categoricalMeasure, String design) {
        GlyphLayoutDto layout = new GlyphLayoutDto();
        layout.set_numericalMeasure(numericalMeasure);
        layout.set_categoricalMeasure(categoricalMeasure);
        layout.set_numericalDesign(design);
        layout.set_categoricalDesign(design);
        return layout;
    }

    static DimensionNormalizer normalizer(String normalizing, GlyphLayoutDto layout, boolean forSorting) {
        NormalizingDto dto = new NormalizingDto();
        dto.set_normalizing(normalizing);
        // The cast fails if getDimensionNormalizer returns another type, so every call through
        // this helper also checks that a DimensionNormalizer comes back.
        return (DimensionNormalizer) dto.getDimensionNormalizer(new DimensionGroup(), layout, forSorting);
    }

    @Test
    void deviationMeasuresStartAtZeroAndUnifiedDesignsUseAbsoluteMeasures() {
        GlyphLayoutDto unified = layout("distanceToMean", "distanceToAverage", "UnifiedBars");
        DimensionNormalizer n = normalizer("perDimension", unified, true);
        assertEquals(DimensionNormalizer.MODE.MIN_EQUALS_0, n.normalizingMode);
        assertTrue(n.useAbsoluteMeasures);

        // With the Bars design the result depends on the sorting flag: signed measures when
        // normalizing for sorting, absolute measures otherwise.
        GlyphLayoutDto split = layout("distanceToMean", "distanceToAverage", "Bars");
        assertFalse(normalizer("perDimension", split, true).useAbsoluteMeasures);
        assertTrue(normalizer("perDimension", split, false).useAbsoluteMeasures);
    }

    @Test
    void otherMeasuresUseMinToMaxOnSignedMeasures() {
        DimensionNormalizer n = normalizer("perDimensionGroup", layout("mean", "distanceToAverage", "UnifiedBars"), false);
        assertTrue(n instanceof DimensionNormalizerPerGroup);
        assertEquals(DimensionNormalizer.MODE.MIN_EQUALS_MIN, n.normalizingMode);
        assertFalse(n.useAbsoluteMeasures);
        // The name perUniverse is expected to be rejected with an IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> normalizer("perUniverse", layout("mean", "distanceToAverage", "Bars"), false));
    }
}

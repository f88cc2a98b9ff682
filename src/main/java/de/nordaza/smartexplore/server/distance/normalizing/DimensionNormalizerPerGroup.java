package de.nordaza.smartexplore.server.distance.normalizing;

import de.nordaza.smartexplore.server.dataset.Dimension;
import de.nordaza.smartexplore.server.dataset.DimensionGroup;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * <p><b>Title:</b> DimensionNormalizerPerGroup</p><br/>
 * <p><b>Description:</b> Normalize dimension based on the dimension group.</p>
 *
 */
public class DimensionNormalizerPerGroup extends DimensionNormalizer {

    /**
     * Default constructor, will use {@link MODE#MIN_EQUALS_MIN} as mode
     *
     * @param dimensionGroup the corresponding dimension group
     */
    public DimensionNormalizerPerGroup(final DimensionGroup dimensionGroup) {
        super(dimensionGroup);
    }

    /**
     * Creates a new dimension normalizer with the given dimension group and settings.
     *
     * @param dimensionGroup      the corresponding dimension group
     * @param normalizingMode     the mode for normalizing
     * @param useAbsoluteMeasures use the absolute value of measures (true) or the given value/measure (false)?
     */
    public DimensionNormalizerPerGroup(final DimensionGroup dimensionGroup, final MODE normalizingMode,
                                       final boolean useAbsoluteMeasures) {
        super(dimensionGroup, normalizingMode, useAbsoluteMeasures);
    }

    @Override
    public void initializeWithDimension(final Dimension dimension) {
        List<Double> allMeasuresAsInsts = new LinkedList<>();
        // dimensionGroup must be non-null here. The passed dimension is not read; the range comes
        // from every dimension of the group, so all of them share one scale.
        for (Dimension dim : this.dimensionGroup.getDimensions()) {
            allMeasuresAsInsts.addAll(dim.getAllValidMeasuresOfDimension()); //actually valid
        }

        List<Double> allMeasures;
        if (this.useAbsoluteMeasures) {
            allMeasures = new LinkedList<>();
            for (final Double measureAsInst : allMeasuresAsInsts) {
                allMeasures.add(Math.abs(measureAsInst));
            }
        } else {
            allMeasures = allMeasuresAsInsts;
        }

        // This throws NoSuchElementException when no dimension of the group has a valid measure.
        this.max = Collections.max(allMeasures);
        // Example: a group holding measures -2, 5 and 1, 9 gives -2..9 under MIN_EQUALS_MIN and
        // 0..9 under MIN_EQUALS_0. With absolute measures the min becomes 1 instead of -2.
        this.min = this.normalizingMode == MODE.MIN_EQUALS_MIN ? Collections.min(allMeasures) : 0;
    }

}

package de.nordaza.smartexplore.server.distance.normalizing;

import de.nordaza.smartexplore.server.dataset.Dimension;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * <p><b>Title:</b> DimensionNormalizerPerDim</p><br/>
 * <p><b>Description:</b> Normalize dimension in regard of itself.</p>
 *
 */
public class DimensionNormalizerPerDim extends DimensionNormalizer {

    /**
     * Defaults are MIN_EQUALS_MIN with signed measures. No group is held, since only the dimension
     * itself sets the range.
     */
    public DimensionNormalizerPerDim(){
        super(null);
    }

    /**
     * Creates a new dimension normalizer with the given settings.
     *
     * @param normalizingMode     the mode for normalizing
     * @param useAbsoluteMeasures use the absolute value of measures (true) or the given value/measure (false)?
     */
    public DimensionNormalizerPerDim(final MODE normalizingMode, final boolean useAbsoluteMeasures) {
        super(null, normalizingMode, useAbsoluteMeasures);
    }

    @Override
    public void initializeWithDimension(final Dimension dimension) {
        List<Double> allMeasuresAsInsts = dimension.getAllValidMeasuresOfDimension(); //actually valid
        List<Double> allMeasures;
        if (this.useAbsoluteMeasures) {
            allMeasures = new LinkedList<>();
            for (final Double measureAsInst : allMeasuresAsInsts) {
                allMeasures.add(Math.abs(measureAsInst));
            }
        } else {
            allMeasures = allMeasuresAsInsts;
        }

        // This throws NoSuchElementException when the dimension has no valid measures.
        this.max = Collections.max(allMeasures);
        // In MIN_EQUALS_0 the lower bound is fixed at 0 whatever the data holds, so measures 3..8
        // scale over 0..8.
        this.min = this.normalizingMode == MODE.MIN_EQUALS_MIN ? Collections.min(allMeasures) : 0;
    }

}

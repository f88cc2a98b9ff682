package de.nordaza.smartexplore.server.distance.normalizing;

import de.nordaza.smartexplore.server.dataset.AggregatedValue;
import de.nordaza.smartexplore.server.dataset.Dimension;
import de.nordaza.smartexplore.server.dataset.DimensionGroup;

/**
 * <p><b>Title:</b> DimensionNormalizer</p><br/>
 * <p><b>Description:</b> Abstract dimension normalizer.</p>
 *
 */
public abstract class DimensionNormalizer implements IDimensionNormalizer {

    /**
     * The mode for normalizing.
     */
    public enum MODE {
        /**
         * Normalize the dimension between 0 and its computed max (e.g. with custom behavior)
         */
        MIN_EQUALS_0,

        /**
         * Normalize the dimension between its min and its max
         */
        MIN_EQUALS_MIN
    }

    /**
     * The mode/behavior of the normalizing strategy.
     */
    protected final MODE normalizingMode;

    /**
     * Use absolute measures (true) or given (false)?
     */
    protected final boolean useAbsoluteMeasures;

    /**
     * The computed min (for re-use).
     */
    protected double min;
    /**
     * The computed max (for re-use).
     */
    protected double max;

    /**
     * The dimension group (if applicable).
     */
    protected final DimensionGroup dimensionGroup; //may be null

    /**
     * Creates a new dimension normalizer with the given dimension and settings.
     *
     * @param dimensionGroup      the dimension group (if applicable)
     * @param normalizingMode     the mode for normalizing
     * @param useAbsoluteMeasures use the absolute value of measures (true) or the given measure (false)?
     */
    protected DimensionNormalizer(final DimensionGroup dimensionGroup,
                                  final MODE normalizingMode, final boolean useAbsoluteMeasures) {
        this.dimensionGroup = dimensionGroup;
        this.normalizingMode = normalizingMode;
        this.useAbsoluteMeasures = useAbsoluteMeasures;
    }

    /**
     * Creates a new dimension normalizer with the given dimension and settings.
     *
     * @param dimensionGroup the dimension group (if applicable)
     */
    protected DimensionNormalizer(final DimensionGroup dimensionGroup) {
        this.dimensionGroup = dimensionGroup;
        // Defaults are min-max scaling on signed measures.
        this.normalizingMode = MODE.MIN_EQUALS_MIN;
        this.useAbsoluteMeasures = false; //default value
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double[] normalizeDimension(final Dimension dimension) {
        // Min and max are recomputed here on every call, so the stored range always belongs to the
        // last dimension passed in. normalizeWithComputedMinMax reuses that range afterwards.
        this.initializeWithDimension(dimension);
        AggregatedValue[] values = dimension.getValues();

        //normalize absolute if absolute measures are toggled
        double[] measures = new double[values.length];
        for (int i = 0; i < measures.length; i++) {
            // Taking absolute values here matches what the subclasses do when computing min and
            // max. Otherwise values could fall outside the range: measures -4 and 2 give a range
            // of 2..4 only as 4 and 2.
            if (this.useAbsoluteMeasures) {
                measures[i] = Math.abs(values[i].getMeasure());
            } else {
                measures[i] = values[i].getMeasure();
            }
        }
        return NormalizerUtils.normalizeLin(measures, min, max);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double normalizeWithComputedMinMax(double measure) {
        // This uses whatever min and max the last initialization left. Before any initialization
        // both are 0.0, the Java field default.
        if (this.useAbsoluteMeasures) {
            measure = Math.abs(measure);
        }
        return NormalizerUtils.normalizeLin(measure, min, max);
    }

}

package de.nordaza.smartexplore.server.distance.normalizing;

import de.nordaza.smartexplore.server.dataset.Dimension;

/**
 * <p><b>Title:</b> IDimensionNormalizer</p><br/>
 * <p><b>Description:</b> Dimension Normalizer interface.</p>
 *
 */
public interface IDimensionNormalizer {

    /**
     * Normalize the data of dimension.
     * The given dimension will be used to calculate min and max.
     *
     * @param dimension the dimension to use for calculation and which values to return
     * @return the list of normalization values
     */
    double[] normalizeDimension(final Dimension dimension);

    /**
     * Initialize the normalizer to compute min and max with this dimension.
     * Needs only to be called if the normalizeWithComputedMinMax method will be called later for other values.
     * @param dimension the dimension to use for calculation and which values to return
     */
    void initializeWithDimension(final Dimension dimension);

    /**
     * Will use the previous computed minimum and maximum values to normalize the given measure.
     *
     * @param measure the measure to normalize
     * @return the normalized value
     */
    double normalizeWithComputedMinMax(final double measure);

}

/*
 * Base for the numerical distances: it holds the normalizer that subclasses apply to both
 * dimensions before comparing them.
 */
package de.nordaza.smartexplore.server.distance;

import de.nordaza.smartexplore.server.distance.normalizing.IDimensionNormalizer;

public abstract class NumericalDistance implements INumericalDistance {
    protected final IDimensionNormalizer normalizer;

    public NumericalDistance(IDimensionNormalizer normalizer) {
        this.normalizer = normalizer;
    }
}

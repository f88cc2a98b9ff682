/*
 * Contract for a numeric distance between two dimensions.
 */
package de.nordaza.smartexplore.server.distance;

import de.nordaza.smartexplore.server.dataset.Dimension;

public interface INumericalDistance {
    double getDistance(Dimension d1, Dimension d2);
}

/*
 * Holds the name of a distance function and turns it into an INumericalDistance built around a
 * normalizer the caller supplies. The name defaults to "euclidean" and can be replaced through the
 * setter.
 */
package de.nordaza.smartexplore.server.rest.model.dataset;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.nordaza.smartexplore.server.distance.EuclideanDistance;
import de.nordaza.smartexplore.server.distance.EuclideanSlidingWindowDistance;
import de.nordaza.smartexplore.server.distance.EuclideanWeightedBySigValueDistance;
import de.nordaza.smartexplore.server.distance.EuclideanWeightedBySigValueSlidingWindowDistance;
import de.nordaza.smartexplore.server.distance.INumericalDistance;
import de.nordaza.smartexplore.server.distance.normalizing.IDimensionNormalizer;

/**
 * <p><b>Title:</b> DimensionDistanceDto</p><br/>
 * <p><b>Description:</b> Dto for distance representation.</p>
 *
 */
public class DimensionDistanceDto {

    private String _distanceFunction;

    public DimensionDistanceDto() {
        // Without this default, getDistance would throw a NullPointerException on a DTO whose name
        // was never set.
        this._distanceFunction = "euclidean";
    }

    public String get_distanceFunction() {
        return _distanceFunction;
    }

    public void set_distanceFunction(final String _distanceFunction) {
        this._distanceFunction = _distanceFunction;
    }

    /**
     * JsonIgnore keeps Jackson from treating getDistance as a serialized property.
     */
    @JsonIgnore
    public INumericalDistance getDistance(final IDimensionNormalizer normalizer) {
        // Names match ignoring case, so "EuclideanSliding" selects the sliding-window distance. A
        // null name throws a NullPointerException here, and any other name reaches the
        // IllegalArgumentException below.
        if (this._distanceFunction.equalsIgnoreCase("euclidean")) {
            return new EuclideanDistance(normalizer);
        } else if (this._distanceFunction.equalsIgnoreCase("euclideanSliding")) {
            return new EuclideanSlidingWindowDistance(normalizer);
        } else if (this._distanceFunction.equalsIgnoreCase("euclideanWeightedSigValue")) {
            return new EuclideanWeightedBySigValueDistance(normalizer);
        } else if (this._distanceFunction.equalsIgnoreCase("euclideanWeightedSigValueSliding")) {
            return new EuclideanWeightedBySigValueSlidingWindowDistance(normalizer);
        } else {
            throw new IllegalArgumentException("No such distance function: " + this._distanceFunction);
        }
    }

    @Override
    public String toString() {
        return "DimensionDistanceDto{" +
                "_distanceFunction='" + _distanceFunction + '\'' +
                '}';
    }
}

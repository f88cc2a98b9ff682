/*
 * Ranks a group's dimensions by a one-dimensional classical MDS embedding of their pairwise
 * distances. sortByMDS builds a symmetric distance matrix with the given measure and normalizes it
 * using the matrix-wide minimum and maximum. It then projects the matrix through MDSJ to one
 * coordinate per dimension and stores each name's rank along that axis in the group's
 * similarity-position map. The group's dimension list keeps its order.
 */
package de.nordaza.smartexplore.server.sorting;

import de.nordaza.smartexplore.server.dataset.Dimension;
import de.nordaza.smartexplore.server.dataset.DimensionGroup;
import de.nordaza.smartexplore.server.distance.INumericalDistance;
import de.nordaza.smartexplore.server.distance.normalizing.NormalizerUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import mdsj.MDSJ;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

public class MDSSorting {


    void sortByMDS(DimensionGroup dimensionGroup, INumericalDistance distanceMeasure) {
        List<Dimension> dimensions = dimensionGroup.getDimensions();
        Map<String, Integer> dimensionToSimilarityPos = new HashMap<>(dimensions.size());


        double[][] distanceMatrix = calculateDistanceMatrix(dimensions, distanceMeasure);
        double[] projection = oneDimProjection(distanceMatrix);


        // Pairs keep each coordinate tied to its dimension while sorting ascending, and the index
        // becomes the stored position: coordinates [0.4, -1.2, 0.1] give positions 2, 0, 1.
        List<Pair<Dimension, Double>> dimToPos = new LinkedList<>();
        for ( int i = 0; i < dimensions.size(); i++) {
            dimToPos.add(new ImmutablePair<Dimension, Double>(dimensions.get(i), projection[i]));
        }
        dimToPos.sort((o1, o2) ->   {if ( o1.getValue() < o2.getValue() ) { return -1; }
                                    if ( o1.getValue() > o2.getValue() ) { return 1; }
                                     return 0;                                        }
        );

        for ( int i = 0; i < dimToPos.size(); i++ ) {
            dimensionToSimilarityPos.put(dimToPos.get(i).getKey().getDimName(), i);
        }


        dimensionGroup.setDimensionToSimilarityPos(dimensionToSimilarityPos);
    }

    private static double[] oneDimProjection(double[][] distanceMatrix) {
        double[] projection = new double[ distanceMatrix.length ];

        // classicalScaling returns one row per target dimension with one column per input point,
        // so row 0 holds each dimension's coordinate in input order.
        double[][] oneDimCoordinates = MDSJ.classicalScaling(distanceMatrix, 1);

        System.arraycopy(oneDimCoordinates[0], 0, projection, 0, oneDimCoordinates[0].length);
        return projection;
    }

    private static double[][] calculateDistanceMatrix( List<Dimension> dimensions, INumericalDistance distanceMeasure ){
        double[][] distanceMatrix = new double[dimensions.size()][dimensions.size()];

        double minDistance = Double.MAX_VALUE, maxDistance = Double.MIN_VALUE;
        for( int i = 0; i < dimensions.size(); i++ ) {
            Dimension d1 = dimensions.get(i);
            for( int j = 0; j < dimensions.size(); j++ ) {
                if ( i == j ) {
                    distanceMatrix[i][j] = 0;
                } else {
                    // Only the upper triangle calls the measure, n(n-1)/2 times, e.g. 3 calls for
                    // 3 dimensions; the lower triangle copies it, so the matrix is symmetric.
                    if ( i < j ) {
                        Dimension d2 = dimensions.get(j);
                        distanceMatrix[i][j] = distanceMeasure.getDistance(d1, d2);
                    } else {
                        distanceMatrix[i][j] = distanceMatrix[j][i];
                    }

                }
                // Min and max also see the zero diagonal, so minDistance is never above 0.
                if (distanceMatrix[i][j] > maxDistance) {
                    maxDistance = distanceMatrix[i][j];
                }
                if (distanceMatrix[i][j] < minDistance) {
                    minDistance = distanceMatrix[i][j];
                }
            }
        }

        // normalize
        for( int i = 0; i < dimensions.size(); i++ ) {
            for (int j = 0; j < dimensions.size(); j++) {
                distanceMatrix[i][j] = NormalizerUtils.normalizeLin(distanceMatrix[i][j], minDistance, maxDistance);
            }
        }
        return distanceMatrix;
    }
}

/*
 * Stand-in for the MDSJ library (mdsj.MDSJ), which no package registry serves: only the member
 * this project calls, classical multidimensional scaling, with the eigen-decomposition handed to
 * commons-math3.
 */
package mdsj;

import java.util.Arrays;
import java.util.Comparator;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.EigenDecomposition;

public class MDSJ {

    /**
     * Classical (Torgerson) scaling of a symmetric distance matrix into dim dimensions.
     *
     * @return the coordinates as [dim][n]
     */
    public static double[][] classicalScaling(double[][] distances, int dim) {
        int n = distances.length;
        // double centering of the squared distances: B = -1/2 J D^2 J
        double[][] b = new double[n][n];
        double[] rowMean = new double[n];
        double totalMean = 0;
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                b[i][j] = distances[i][j] * distances[i][j];
                rowMean[i] += b[i][j] / n;
            }
            totalMean += rowMean[i] / n;
        }
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                b[i][j] = -0.5 * (b[i][j] - rowMean[i] - rowMean[j] + totalMean);
            }
        }

        EigenDecomposition eigen = new EigenDecomposition(new Array2DRowRealMatrix(b, false));
        double[] eigenvalues = eigen.getRealEigenvalues();
        Integer[] order = new Integer[n];
        for (int i = 0; i < n; i++) {
            order[i] = i;
        }
        Arrays.sort(order, Comparator.comparingDouble(i -> -eigenvalues[i]));

        double[][] result = new double[dim][n];
        for (int k = 0; k < Math.min(dim, n); k++) {
            double scale = Math.sqrt(Math.max(eigenvalues[order[k]], 0));
            double[] vector = eigen.getEigenvector(order[k]).toArray();
            for (int i = 0; i < n; i++) {
                result[k][i] = vector[i] * scale;
            }
        }
        return result;
    }
}

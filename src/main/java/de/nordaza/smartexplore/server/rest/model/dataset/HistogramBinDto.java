/*
 * Plain bean for one histogram bin, bound from JSON objects with the keys x0 and x1, with equality
 * by value.
 */
package de.nordaza.smartexplore.server.rest.model.dataset;

/**
 * One bin [x0, x1] of an equal-width binning sent by the client.
 */
public class HistogramBinDto {

    private double x0;
    private double x1;

    public double getX0() {
        return x0;
    }

    public void setX0(double x0) {
        this.x0 = x0;
    }

    public double getX1() {
        return x1;
    }

    public void setX1(double x1) {
        this.x1 = x1;
    }

    @Override
    public String toString() {
        return "HistogramBinDto{x0=" + x0 + ", x1=" + x1 + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HistogramBinDto)) return false;
        HistogramBinDto that = (HistogramBinDto) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the Double.hashCode used below.
        return Double.compare(x0, that.x0) == 0 && Double.compare(x1, that.x1) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(x0) + Double.hashCode(x1);
    }
}

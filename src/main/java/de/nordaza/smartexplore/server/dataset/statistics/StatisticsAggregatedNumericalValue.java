/*
 * Holds the numerical test results for one group, which
 * StatisticsNumerical.getStatisticsAggregatedValue fills in: a normality p-value, an
 * equal-variance value, two t-test p-values against the whole dimension and a Cohen effect size.
 * Through IStatisticsAggregatedValue it exposes only the pooled-variance t-test p-value and the
 * effect size, so the Welch and normality results are reachable only through the class's own
 * getters.
 */
package de.nordaza.smartexplore.server.dataset.statistics;

public class StatisticsAggregatedNumericalValue implements IStatisticsAggregatedValue {
	private double pValueNormallyDistributed;
	/**
	 * StatisticsNumerical always sets this to -1, and no test fills it.
	 */
	private double pValueEqualVarianceWithDimension;

	// Statistical tests to compare the numerical value with the distribution of the
	// remaining values in the dimension.
	private double pValueTTestIndependentComparedToDimensionEqualVar;
	/**
	 * Welch t-test result; it is stored but getPValue does not use it.
	 */
	private double pValueTTestIndependentComparedToDimensionDiffVar;
	/**
	 * StatisticsNumerical sets this to -1, so getEffectSize returns -1 for values built there.
	 */
	private double effectiveSizeCohen;

	@Override
	public double getPValue() {
		// The pooled (equal-variance) t-test is the one reported as the group's p-value, so a NaN
		// from a test that could not run reaches interface callers.
		return pValueTTestIndependentComparedToDimensionEqualVar;
	}

	@Override
	public double getEffectSize() {
		return effectiveSizeCohen;
	}

	public void setpValueNormallyDistributed(double pValueNormallyDistributed) {
		this.pValueNormallyDistributed = pValueNormallyDistributed;
	}

	public double getpValueNormallyDistributed() {
		return pValueNormallyDistributed;
	}

	public double getpValueEqualVarianceWithDimension() {
		return pValueEqualVarianceWithDimension;
	}

	public void setpValueEqualVarianceWithDimension(double pValueEqualVarianceWithDimension) {
		this.pValueEqualVarianceWithDimension = pValueEqualVarianceWithDimension;
	}

	public double getpValueTTestIndependentComparedToDimensionEqualVar() {
		return pValueTTestIndependentComparedToDimensionEqualVar;
	}

	public void setpValueTTestIndependentComparedToDimensionEqualVar(
			double pValueTTestIndependentComparedToDimensionEqualVar) {
		this.pValueTTestIndependentComparedToDimensionEqualVar = pValueTTestIndependentComparedToDimensionEqualVar;
	}

	public double getpValueTTestIndependentComparedToDimensionDiffVar() {
		return pValueTTestIndependentComparedToDimensionDiffVar;
	}

	public void setpValueTTestIndependentComparedToDimensionDiffVar(
			double pValueTTestIndependentComparedToDimensionDiffVar) {
		this.pValueTTestIndependentComparedToDimensionDiffVar = pValueTTestIndependentComparedToDimensionDiffVar;
	}

	public double getEffectiveSizeCohen() {
		return effectiveSizeCohen;
	}

	public void setEffectiveSizeCohen(double effectiveSizeCohen) {
		this.effectiveSizeCohen = effectiveSizeCohen;
	}

}

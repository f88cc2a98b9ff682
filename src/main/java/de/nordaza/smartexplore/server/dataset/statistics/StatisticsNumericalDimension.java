/*
 * Holds the results of the dimension-wide numerical tests made by
 * StatisticsNumerical.getStatisticsDimension: a normality p-value, an equality-of-variances value,
 * an ANOVA p-value and an eta effect size.
 */
package de.nordaza.smartexplore.server.dataset.statistics;

public class StatisticsNumericalDimension {
	private double pValueNormallyDistributed;
	private double pValueEqualityOfVariances;
	/**
	 * This field is boxed so that it can be null, and callers must check it before unboxing; the
	 * primitive fields start at 0.0 instead.
	 */
	private Double pValueAnova;
	private double effectSizeEta;

	public void setpValueNormallyDistributed(double pValueNormallyDistributed) {
		this.pValueNormallyDistributed = pValueNormallyDistributed;
	}

	public double getpValueEqualityOfVariances() {
		return pValueEqualityOfVariances;
	}

	public void setpValueEqualityOfVariances(double pValueEqualityOfVariances) {
		this.pValueEqualityOfVariances = pValueEqualityOfVariances;
	}

	/**
	 * Null while the ANOVA could not be computed.
	 */
	public Double getpValueAnova() {
		return pValueAnova;
	}

	public void setpValueAnova(Double pValueAnova) {
		this.pValueAnova = pValueAnova;
	}

	public double getEffectSizeEta() {
		return effectSizeEta;
	}

	public void setEffectSizeEta(double effectSizeEta) {
		this.effectSizeEta = effectSizeEta;
	}

	public double getpValueNormallyDistributed() {
		return pValueNormallyDistributed;
	}
}

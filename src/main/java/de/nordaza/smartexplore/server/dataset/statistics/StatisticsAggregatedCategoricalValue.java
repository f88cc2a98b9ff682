package de.nordaza.smartexplore.server.dataset.statistics;

/**
 * Holds the chi-squared comparison of one categorical aggregated value against its whole
 * dimension.
 */
public class StatisticsAggregatedCategoricalValue implements IStatisticsAggregatedValue {
	private double pValueChiSquaredTest;
	// This value reflects the strength of the
	// association/relationship between the nominal value and the remaining values
	// in the dimension
	private double effectSizeChramersV;

	/**
	 * Both fields stay 0 until set; StatisticsCategorical always sets the effect size to -1.
	 */
	@Override
	public double getPValue() {
		return pValueChiSquaredTest;
	}

	@Override
	public double getEffectSize() {
		return effectSizeChramersV;
	}

	public double getEffectSizeChramersV() {
		return effectSizeChramersV;
	}

	public double getpValueChiSquaredTest() {
		return pValueChiSquaredTest;
	}

	public void setpValueChiSquaredTest(double pValueChiSquaredTest) {
		this.pValueChiSquaredTest = pValueChiSquaredTest;
	}

	public void setEffectSizeChramersV(double effectSizeChramersV) {
		this.effectSizeChramersV = effectSizeChramersV;
	}

}

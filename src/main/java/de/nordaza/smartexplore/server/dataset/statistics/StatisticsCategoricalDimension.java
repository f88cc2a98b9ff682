/*
 * Holds one dimension's chi-squared p-value, set by StatisticsCategorical.getStatisticsDimension.
 */
package de.nordaza.smartexplore.server.dataset.statistics;

public class StatisticsCategoricalDimension {
	private double pValue;

	public double getpValue() {
		return pValue;
	}

	public void setpValue(double pValue) {
		this.pValue = pValue;
	}
}

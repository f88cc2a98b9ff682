/*
 * Common read access to one group's test p-value and effect size.
 */
package de.nordaza.smartexplore.server.dataset.statistics;

public interface IStatisticsAggregatedValue {
	public double getPValue();

	public double getEffectSize();
}

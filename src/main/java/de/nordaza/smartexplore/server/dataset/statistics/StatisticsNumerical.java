/*
 * Runs Commons Math tests on numerical data and packs the p-values into result objects. One method
 * compares a single aggregated group with all values of its dimension; the other tests the
 * dimension as a whole across its groups. Each test is caught on its own, so a test that fails
 * affects only its own field and the rest are still computed. Both methods fill the
 * variance-equality and effect-size fields with the fixed value -1.
 */
package de.nordaza.smartexplore.server.dataset.statistics;

import de.nordaza.smartexplore.server.dataset.AggregatedNumericalValue;
import de.nordaza.smartexplore.server.dataset.DimensionNumerical;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.math3.distribution.NormalDistribution;
import org.apache.commons.math3.exception.DimensionMismatchException;
import org.apache.commons.math3.exception.NotStrictlyPositiveException;
import org.apache.commons.math3.exception.NumberIsTooSmallException;
import org.apache.commons.math3.stat.inference.KolmogorovSmirnovTest;
import org.apache.commons.math3.stat.inference.OneWayAnova;
import org.apache.commons.math3.stat.inference.TTest;

public class StatisticsNumerical {

	public static StatisticsAggregatedNumericalValue getStatisticsAggregatedValue(AggregatedNumericalValue value,
			DimensionNumerical dimension) {

		// Create list of samples of the current record
		double[] samplesValue = value.getAllValues();
		// Create list of samples of the original dimension for the same record
		double[] samplesDimension = dimension.getGlobalAllValues();

		StatisticsAggregatedNumericalValue statisticsValue = new StatisticsAggregatedNumericalValue();

		try {
			KolmogorovSmirnovTest ksTest = new KolmogorovSmirnovTest();

			// The reference normal uses the group's own mean and standard deviation, so this tests
			// the shape of the sample, not its location relative to the dimension.
			double p = ksTest.kolmogorovSmirnovTest(
					new NormalDistribution(value.getMean(), value.getStandardDeviation()), samplesValue);
			statisticsValue.setpValueNormallyDistributed(p);
		} catch (NotStrictlyPositiveException e) {
			// NormalDistribution throws when the standard deviation is not strictly positive, for
			// example when all values are equal, and normality is then recorded as p = 0.
			statisticsValue.setpValueNormallyDistributed(0);
		}

		statisticsValue.setpValueEqualVarianceWithDimension(-1);

		// Pooled-variance t-test. Commons Math rejects samples with fewer than two values; a test
		// that cannot run gets NaN, so it never counts as significant.
		try {
			double pValue = new TTest().homoscedasticTTest(value.getAllValues(), dimension.getGlobalAllValues());
			statisticsValue.setpValueTTestIndependentComparedToDimensionEqualVar(pValue);
		} catch (NumberIsTooSmallException e) {
			statisticsValue.setpValueTTestIndependentComparedToDimensionEqualVar(Double.NaN);
		}

		try {
			// This is the Welch variant, which does not assume equal variances; a sample with
			// fewer than two values gives NaN here too.
			double pValue = new TTest().tTest(value.getAllValues(), dimension.getGlobalAllValues());
			statisticsValue.setpValueTTestIndependentComparedToDimensionDiffVar(pValue);
		} catch (NumberIsTooSmallException e) {
			statisticsValue.setpValueTTestIndependentComparedToDimensionDiffVar(Double.NaN);
		}

		statisticsValue.setEffectiveSizeCohen(-1);

		return statisticsValue;
	}

	public static StatisticsNumericalDimension getStatisticsDimension(DimensionNumerical dimension) {
		StatisticsNumericalDimension statisticsDimension = new StatisticsNumericalDimension();

		try {
			KolmogorovSmirnovTest ksTest = new KolmogorovSmirnovTest();
			double p = ksTest.kolmogorovSmirnovTest(
					new NormalDistribution(dimension.getGlobalMean(), dimension.getGlobalStandardDeviation()),
					dimension.getGlobalAllValues());
			statisticsDimension.setpValueNormallyDistributed(p);

		} catch (NotStrictlyPositiveException e) {
			// Same rule as for a group: a non-positive standard deviation is printed and recorded
			// as p = 0.
			e.printStackTrace();
			statisticsDimension.setpValueNormallyDistributed(0);
		} catch (Exception e) {
			// Any other failure is only printed, and the field keeps its default of 0.0.
			e.printStackTrace();
		}

		statisticsDimension.setpValueEqualityOfVariances(-1);

		List<double[]> values = new LinkedList<>();
		// Only non-empty groups enter the ANOVA, each as one sample array, in getValues order.
		for (AggregatedNumericalValue row : dimension.getValues()) {
			if (!row.isAggregatedValueEmpty()) {
				values.add(row.getAllValues());
			}
		}
		try {
			double pValueAnova = new OneWayAnova().anovaPValue(values);
			statisticsDimension.setpValueAnova(pValueAnova);
		} catch (DimensionMismatchException e) {
			// Only the library message for a group holding a single value is matched, and it gives
			// null; other mismatches, such as fewer than two groups, are printed and leave the
			// field at its initial null.
			if (e.getMessage().contains("two or more values required in each category, one has 1")) {
				statisticsDimension.setpValueAnova(null);
			} else {
				e.printStackTrace();
			}
		}

		statisticsDimension.setEffectSizeEta(-1);
		return statisticsDimension;
	}
}

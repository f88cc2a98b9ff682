package de.nordaza.smartexplore.server.dataset.statistics;

import de.nordaza.smartexplore.server.dataset.AggregatedCategoricalValue;
import de.nordaza.smartexplore.server.dataset.DimensionCategorical;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.math3.exception.DimensionMismatchException;
import org.apache.commons.math3.stat.inference.ChiSquareTest;

/**
 * Chi-squared tests for categorical dimensions, built from stored shares converted back into
 * counts.
 */
public class StatisticsCategorical {

	public static StatisticsAggregatedCategoricalValue getStatisticsAggregatedValue(AggregatedCategoricalValue value,
			DimensionCategorical dimension) {
		StatisticsAggregatedCategoricalValue statisticsValue = new StatisticsAggregatedCategoricalValue();

		// For an empty value the p-value stays at its default of 0.
		if (!value.isAggregatedValueEmpty()) {

			// numValue counts this value's entries; numDim sums the entries of all non-empty rows
			// of the dimension.
			int numValue = value.getAllValues().length;
			int numDim = 0;
			for (AggregatedCategoricalValue row : dimension.getValues()) {
				if (!row.isAggregatedValueEmpty()) {
					numDim += row.getAllValues().length;
				}
			}

			ChiSquareTest chiSquareTest = new ChiSquareTest();

			String[] order = dimension.getGlobalUniqueValues();
			long[] countValue = new long[order.length];
			long[] countDimension = new long[order.length];

			for (int i = 0; i < order.length; i++) {

				// Every category in order must be in both distributions, otherwise unboxing the
				// missing entry throws NullPointerException. Rounding undoes the share's division,
				// so a share of 0.29 of 100 values gives 29.
				countValue[i] = Math.round(value.getDistribution().get(order[i]) * numValue);

				countDimension[i] = Math.round(dimension.getGlobalDistribution().get(order[i]) * numDim);
			}

			// Any failure is printed, and the p-value is NaN, so it never counts as significant.
			try {
				statisticsValue
						.setpValueChiSquaredTest(chiSquareTest.chiSquareTestDataSetsComparison(countValue, countDimension));
			} catch (Exception e) {
				e.printStackTrace();
				statisticsValue.setpValueChiSquaredTest(Double.NaN);
			}
		}

		// The effect size is always stored as -1.
		statisticsValue.setEffectSizeChramersV(-1);

		return statisticsValue;
	}

	/**
	 * Builds a groups-by-categories contingency table and runs the chi-squared independence test
	 * on it. Empty groups get no row.
	 */
	public static StatisticsCategoricalDimension getStatisticsDimension(DimensionCategorical dimension) {
		StatisticsCategoricalDimension statisticsDimension = new StatisticsCategoricalDimension();
		List<long[]> rows = new LinkedList<>();
		String[] categories = dimension.getGlobalUniqueValues();

		for (AggregatedCategoricalValue value : dimension.getValues()) {
			if (value.isAggregatedValueEmpty()) {
				continue;
			}
			int sizeOfGroup = value.getAllValues().length;
			Map<String, Double> counts = value.getDistribution();
			long[] count = new long[categories.length];

			for (int j = 0; j < categories.length; j++) {
				count[j] = Math.round(sizeOfGroup * counts.get(categories[j]));
			}

			rows.add(count);
		}
		long[][] table = rows.toArray(new long[0][]);

		ChiSquareTest chiSquareTest = new ChiSquareTest();

		// Commons Math throws for a table with fewer than two rows or columns (e.g. a single
		// group); that failure is printed and the p-value is NaN, as for a single value.
		try {
			statisticsDimension.setpValue(chiSquareTest.chiSquareTest(table));
		} catch (DimensionMismatchException e) {
			e.printStackTrace();
			statisticsDimension.setpValue(Double.NaN);
		}

		return statisticsDimension;
	}

}

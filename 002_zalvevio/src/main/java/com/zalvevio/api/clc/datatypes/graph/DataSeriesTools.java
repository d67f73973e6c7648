package com.zalvevio.api.clc.datatypes.graph;

import com.zalvevio.api.clc.math.basicstats.FrequencyDistribution;

/**
 * Utility methods to generate {@link com.zalvevio.api.clc.datatypes.graph.DataSeries} from other data structures.
 */
public final class DataSeriesTools
{
	public interface Valuator
	{
		/**
		 * Returns the value associated with an element having occurred count times.
		 *
		 * (Often, the element itself will be a count of how often another element has occurred).
		 *
		 * @param element the element associated with the count
		 * @param count how often the element has occurred
		 * @return the value
		 */
		double valueOf(long element, long count);
	}

	/**
	 * Creates a new, non-histogrammed DataSeries with x values for all integers between the minimum and maximum
	 * elements of the distribution. An empty distribution gives an empty DataSeries.
	 *
	 * @param distribution
	 * @param title
	 * @param xAxisLabel
	 * @param yAxisLabel
	 * @return the DataSeries
	 */
	public static DataSeries getDataSeriesFor(FrequencyDistribution distribution, String title, String xAxisLabel,
		String yAxisLabel)
	{
		return getDataSeriesFor(distribution, ID_VALUATOR, title, xAxisLabel, yAxisLabel);
	}

	/**
	 * Creates a new, non-histogrammed DataSeries with x values for all integers between the minimum and maximum
	 * elements of the distribution, valued by the given valuator. An empty distribution gives an empty DataSeries.
	 *
	 * @param distribution
	 * @param valuator
	 * @param title
	 * @param xAxisLabel
	 * @param yAxisLabel
	 * @return the DataSeries
	 */
	public static DataSeries getDataSeriesFor(FrequencyDistribution distribution, Valuator valuator, String title,
		String xAxisLabel, String yAxisLabel)
	{
		if (distribution.getCummulativeCount() == 0)
		{
			return new DataSeries(title, xAxisLabel, yAxisLabel, new double[]{}, new double[]{});
		} else
		{
			return getDataSeriesFor(distribution, distribution.getMin(), distribution.getMax(), valuator, title,
				xAxisLabel, yAxisLabel);
		}
	}

	/**
	 * Creates a new, non-histogrammed DataSeries with x values for all integers between the min and the max element.
	 *
	 * @param distribution
	 * @param min
	 * @param max
	 * @param valuator
	 * @param title
	 * @param xAxisLabel
	 * @param yAxisLabel
	 * @return the DataSeries
	 */
	public static DataSeries getDataSeriesFor(FrequencyDistribution distribution, long min, long max,
		Valuator valuator, String title, String xAxisLabel, String yAxisLabel)
	{
		if (min > max)
		{
			throw new IllegalArgumentException(stringTable[1]);
		}
		long n = 1 + max - min;

		double[] y = new double[(int) n];
		for (long i = 0; i < n; i++)
		{
			y[(int) i] = valuator.valueOf(min + i, distribution.getCount(min + i));
		}
		return new DataSeries(title, xAxisLabel, yAxisLabel, min, 1, y);
	}

	/**
	 * Creates a new AssociativeDataSeries for the range between the minimum and maximum elements of the distribution.
	 * Histograming is only applied if the range holds more than maxBins values. An empty distribution gives an empty
	 * series.
	 *
	 * @param distribution
	 * @param maxBins
	 * @param title
	 * @param xAxisLabel
	 * @param yAxisLabel
	 * @return the DataSeries
	 */
	public static DataSeries getHistogramDataSeriesFor(FrequencyDistribution distribution, int maxBins, String title,
		String xAxisLabel, String yAxisLabel)
	{
		if (distribution.getCummulativeCount() == 0)
		{
			return new AssociativeDataSeries(title, xAxisLabel, yAxisLabel, new double[]{}, new double[]{});
		} else
		{
			return getHistogramDataSeriesFor(distribution, distribution.getMin(),
				distribution.getMax(), maxBins, DataSeriesTools.ID_VALUATOR, title, xAxisLabel, yAxisLabel);
		}
	}

	/**
	 * Creates a new AssociativeDataSeries for the range between the minimum and maximum elements of the distribution,
	 * valued by the given valuator. Histograming is only applied if the range holds more than maxBins values. An empty
	 * distribution gives an empty series.
	 *
	 * @param distribution
	 * @param maxBins
	 * @param valuator
	 * @param title
	 * @param xAxisLabel
	 * @param yAxisLabel
	 * @return the DataSeries
	 */
	public static DataSeries getHistogramDataSeriesFor(FrequencyDistribution distribution, int maxBins,
		Valuator valuator, String title, String xAxisLabel, String yAxisLabel)
	{
		if (distribution.getCummulativeCount() == 0)
		{
			return new AssociativeDataSeries(title, xAxisLabel, yAxisLabel, new double[]{}, new double[]{});
		} else
		{
			return getHistogramDataSeriesFor(distribution, distribution.getMin(),
				distribution.getMax(), maxBins, valuator, title, xAxisLabel, yAxisLabel);
		}
	}

	/**
	 * Creates a new AssociativeDataSeries for the range between min and max.
	 *
	 * If the range holds at most maxBins values, there is one x value per integer. Otherwise the values are grouped
	 * into bins whose width runs through 2, 5, 10, 20, 50, 100, ... until the bins, starting at min rounded down to a
	 * multiple of the width, cover max with at most maxBins bins. Each bin is labeled with its first and last value.
	 *
	 * @param distribution
	 * @param min
	 * @param max
	 * @param maxBins
	 * @param valuator
	 * @param title
	 * @param xAxisLabel
	 * @param yAxisLabel
	 * @return the DataSeries
	 */
	public static DataSeries getHistogramDataSeriesFor(FrequencyDistribution distribution, long min, long max,
		int maxBins, Valuator valuator, String title, String xAxisLabel, String yAxisLabel)
	{
		final long n = max - min + 1;
		if (n <= maxBins)
		{
			double[] y = new double[(int) n];
			for (long i = 0; i < n; i++)
			{
				y[(int) i] = valuator.valueOf(min + i, distribution.getCount(min + i));
			}
			return new AssociativeDataSeries(title, xAxisLabel, yAxisLabel, min, 1, y);
		} else
		{
			long step = 2;
			long lvalue = Math.floorDiv(min, step) * step;
			while (step * maxBins < (max - lvalue + 1))
			{
				step = (step / 2) * 5;
				lvalue = Math.floorDiv(min, step) * step;
				if ((max - lvalue + 1) <= step * maxBins)
				{
					break;
				}
				step *= 2;
				lvalue = Math.floorDiv(min, step) * step;
				if ((max - lvalue + 1) <= step * maxBins)
				{
					break;
				}
				step *= 2;
				lvalue = Math.floorDiv(min, step) * step;
			}

			int binCount = (int) (1 + (max - lvalue) / (step));
			String[] xValues = new String[binCount];
			for (int i = 0; i < binCount; i++)
			{
				long sValue = lvalue + step * i;
				long eValue = sValue + step - 1;
				xValues[i] = sValue + stringTable[0] + eValue;
			}
			double[] y = new double[binCount];
			for (FrequencyDistribution.Entry elem : distribution)
			{
				long element = elem.getElement();
				if (element < min || element > max)
				{
					continue;
				}
				int bin = (int) ((element - lvalue) / (step));
				y[bin] += valuator.valueOf(element, elem.getCount());
			}
			return new AssociativeDataSeries(title, xAxisLabel, yAxisLabel, lvalue, step, y, xValues,
				null);
		}
	}

	private static final String[] stringTable;

	// XOR-decodes the string constants
	static
	{
		final String[] decoded = new String[2];
		char[] chars = "".toCharArray();
		for (int pos = 0; pos < chars.length; pos++)
		{
			chars[pos] ^= (pos % 5 == 0 ? 84 : pos % 5 == 1 ? 114 : pos % 5 == 2 ? 37 : pos % 5 == 3 ? 5 : 50);
		}
		decoded[0] = new String(chars).intern();
		chars = "".toCharArray();
		for (int pos = 0; pos < chars.length; pos++)
		{
			chars[pos] ^= (pos % 5 == 0 ? 84 : pos % 5 == 1 ? 114 : pos % 5 == 2 ? 37 : pos % 5 == 3 ? 5 : 50);
		}
		decoded[1] = new String(chars).intern();
		stringTable =
			decoded;
	}
	public final static Valuator ID_VALUATOR = new Valuator()
	{
		public double valueOf(long element, long count)
		{
			return count;
		}
	};

	/**
	 * Private constructor
	 */
	private DataSeriesTools()
	{
	}
}

package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The stored form of the bucket statistics of a graph tracklet of doubles.
 */
public class DoubleStatsDataValue extends StatsDataValue {

	private static final long serialVersionUID = 1L;

	/**
	 * It inherits length, granularity, means and readResolve from StatsDataValue.
	 */
	public double[] minimums;
	public double[] maximums;
	public double min;
	public double max;
}

package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The stored form of the bucket statistics of a graph tracklet of ints.
 */
public class IntStatsDataValue extends StatsDataValue {

	private static final long serialVersionUID = 1L;

	/**
	 * It inherits length, granularity, means and readResolve; the means stay double.
	 */
	public int[] minimums;
	public int[] maximums;
	public int min;
	public int max;
}

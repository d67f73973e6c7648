package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The stored form of a graph tracklet of doubles.
 */
public class DoubleIoArrayTrackletValue extends LazyTrackletValue {

	private static final long serialVersionUID = 1L;

	/**
	 * Written inline; whatever is held must be serializable, or writing fails.
	 */
	public Object statsData;
}

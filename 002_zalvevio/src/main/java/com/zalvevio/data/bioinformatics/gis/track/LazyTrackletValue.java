package com.zalvevio.data.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;

/**
 * The stored fields of a tracklet that holds its data: the chromosome and the data.
 */
public class LazyTrackletValue extends com.zalvevio.data.ClcObjectValue {

	private static final long serialVersionUID = 1L;

	public Chromosome chromosome;
	/**
	 * Written inline with the value, so it must be serializable.
	 */
	public Object data;
}

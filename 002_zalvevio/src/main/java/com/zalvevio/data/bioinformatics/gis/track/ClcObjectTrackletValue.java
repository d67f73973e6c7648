package com.zalvevio.data.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;

/**
 * The stored fields of a tracklet made over another data object.
 */
public class ClcObjectTrackletValue extends com.zalvevio.data.ClcObjectValue {

	private static final long serialVersionUID = 1L;

	public Chromosome chromosome;
	public Object referencedObject;
	/**
	 * A primitive flag, so it reads back as false from streams that lack it.
	 */
	public boolean contained;
}

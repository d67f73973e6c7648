package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The stored form of the read-mapping tracklet of a chromosome with no reads.
 */
public class EmptyMatchTrackletValue extends ClcObjectTrackletValue {

	private static final long serialVersionUID = 1L;

	/**
	 * May be null; serialization writes null fields without error.
	 */
	public Object matchList;
}

package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The stored form of a legacy read-mapping tracklet over a contig.
 */
public class SequenceClusterMatchTrackletValue extends ClcObjectTrackletValue {

	/**
	 * No fields of its own; all of them come from ClcObjectTrackletValue.
	 */
	private static final long serialVersionUID = 1L;
}

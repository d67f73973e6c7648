package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The stored form of a graph tracklet worked out from a read mapping.
 */
public class SequenceClusterGraphTrackletValue extends ClcObjectTrackletValue {

	private static final long serialVersionUID = 1L;

	/**
	 * Written inline; a null graph is written as null.
	 */
	public Object graph;
}

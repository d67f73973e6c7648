package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The stored form of a graph track.
 */
public class GraphTrackValue extends TrackValue {

	/**
	 * No fields of its own; only the class sets it apart from other tracks.
	 */
	private static final long serialVersionUID = 1L;
}

package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The stored form of a match track.
 */
public class MatchTrackValue extends TrackValue {

	/**
	 * No fields of its own; only the class marks it as a match track.
	 */
	private static final long serialVersionUID = 1L;
}

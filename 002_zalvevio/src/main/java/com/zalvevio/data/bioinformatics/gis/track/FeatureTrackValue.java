package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The stored form of a feature track.
 */
public class FeatureTrackValue extends TrackValue {

	/**
	 * No fields of its own; all of them come from TrackValue.
	 */
	private static final long serialVersionUID = 1L;
}

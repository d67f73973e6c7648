package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The stored form of a feature tracklet.
 */
public class FeatureContainerTrackletValue extends LazyTrackletValue {

	/**
	 * No fields of its own; chromosome and data come from LazyTrackletValue.
	 */
	private static final long serialVersionUID = 1L;
}

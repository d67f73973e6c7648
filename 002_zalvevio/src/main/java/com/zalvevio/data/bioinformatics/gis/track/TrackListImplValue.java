package com.zalvevio.data.bioinformatics.gis.track;

import java.util.List;

/**
 * The stored form of a track list.
 */
public class TrackListImplValue extends com.zalvevio.data.ClcObjectValue {

	private static final long serialVersionUID = 1L;

	/**
	 * Only the ids are stored; the tracks themselves are not written with this value.
	 */
	public List<String> trackIds;
	public Object genome;
}

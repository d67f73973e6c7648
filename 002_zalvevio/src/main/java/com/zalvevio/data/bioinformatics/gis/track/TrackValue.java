package com.zalvevio.data.bioinformatics.gis.track;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stored form of a track: its genome, tracklets and properties.
 */
public class TrackValue extends com.zalvevio.data.ClcObjectValue {

	private static final long serialVersionUID = 1L;

	public Object genome;
	public List<Object> tracklets;
	/**
	 * Each property value must be serializable, or writing the track fails.
	 */
	public Map<String, Object> properties;
	public Set<String> featureTypes;
}

package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The stored form of a legacy read-mapping tracklet.
 */
public class MatchListTrackletValue extends ClcObjectTrackletValue {

	private static final long serialVersionUID = 1L;

	public Object referenceGetterStrategy;
	/**
	 * Both are Object; each must be serializable, or writing the tracklet fails.
	 */
	public Object coverageStatsData;
}

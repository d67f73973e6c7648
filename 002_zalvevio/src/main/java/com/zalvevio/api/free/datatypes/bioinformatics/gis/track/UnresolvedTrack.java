package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

/**
 * A track a track list refers to that could not be found.
 */
public interface UnresolvedTrack extends Track<Object> {
}

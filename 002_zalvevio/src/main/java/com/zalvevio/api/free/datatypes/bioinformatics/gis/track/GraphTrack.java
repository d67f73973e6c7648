package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.util.sources.DoubleSource;

/**
 * A track of one number per base.
 */
public interface GraphTrack extends Track<DoubleSource> {
}

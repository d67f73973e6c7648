package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.util.sources.DoubleSource;

/**
 * The numbers of a graph track on one chromosome.
 */
public interface GraphTracklet extends Tracklet<DoubleSource> {

    GraphTrack getTrack();

    /**
     * The per-base numbers as one source of doubles.
     */
    DoubleSource asDoubleSource();
}

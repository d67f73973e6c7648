package com.zalvevio.datatypes.bioinformatics.gis.track;

import java.util.concurrent.Executor;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;

/**
 * The zoomed-out session of a graph whose values are worked out on demand (no precomputed
 * statistics): each bucket is computed from the values.
 */
public class DoubleStatsTrackSession extends StatsTrackSession {

    /**
     * Adds no behaviour of its own; StatsTrackSession summarizes the values the base session
     * supplies into buckets of this granularity.
     */
    public DoubleStatsTrackSession(Executor executor, DoubleTrackSession base, Granularity granularity) {
        super(executor, base, granularity);
    }
}

package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

import com.zalvevio.api.base.process.Activity;

/**
 * Reads the data of a tracklet at one zoom level, for a viewer.
 */
public interface TrackSession<T> {

    /**
     * The zoom level the data is bucketed at.
     */
    Granularity getGranularity();

    int getLength();

    /** Hands the data from {@code start} to {@code end} (excluded) to the handler. */
    void getData(int start, int end, Activity activity, TrackSessionDataHandler<T> handler);

    /**
     * Ends the session.
     */
    void close();
}

package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;

/**
 * Receives the data a track session was asked for.
 */
public interface TrackSessionDataHandler<T> {

    void handleResult(ResultPart<T> part);

    /**
     * Read failures, interruption among them, arrive here instead of being thrown.
     */
    void handleException(TrackDataAccessException exception);
}

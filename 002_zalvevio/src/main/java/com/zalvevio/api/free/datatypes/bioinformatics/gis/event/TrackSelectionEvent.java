/*
 * Carries the track whose selection changed as the event source; getTrack casts it back, which
 * holds because the constructor takes only a Track.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.event;

import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;

/**
 * The selection on a track changed.
 */
public class TrackSelectionEvent extends ObjectEvent {

    private static final long serialVersionUID = 1L;

    public TrackSelectionEvent(Track<?> track) {
        super(track);
    }

    public Track<?> getTrack() {
        return (Track<?>) getSource();
    }
}

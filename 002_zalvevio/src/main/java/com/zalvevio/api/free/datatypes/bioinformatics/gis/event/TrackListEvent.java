package com.zalvevio.api.free.datatypes.bioinformatics.gis.event;

import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.TrackList;

/**
 * The tracks of a track list, or one of them, changed.
 */
public class TrackListEvent extends ObjectEvent {

    private static final long serialVersionUID = 1L;

    /**
     * The track list is the source; one event covers both list and track changes.
     */
    public TrackListEvent(TrackList trackList) {
        super(trackList);
    }
}

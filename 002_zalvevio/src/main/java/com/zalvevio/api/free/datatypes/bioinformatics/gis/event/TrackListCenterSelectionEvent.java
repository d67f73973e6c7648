package com.zalvevio.api.free.datatypes.bioinformatics.gis.event;

import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.TrackList;

/**
 * The selection of a track list moved to a track's selection; views centre on it.
 */
public class TrackListCenterSelectionEvent extends ObjectEvent {

    private static final long serialVersionUID = 1L;

    /**
     * The track list is the event source, read back with getSource.
     */
    public TrackListCenterSelectionEvent(TrackList trackList) {
        super(trackList);
    }
}

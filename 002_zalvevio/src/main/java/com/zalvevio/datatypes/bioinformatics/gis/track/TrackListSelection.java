package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.TrackList;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;

/**
 * The selection of a track list: the region last selected on one of its tracks, and that track.
 */
class TrackListSelection extends DefaultTrackSelection<TrackList> {

    /**
     * Fixed at construction; the selection always belongs to this one list.
     */
    private final TrackListImpl trackList;
    private Track<?> track;

    TrackListSelection(TrackListImpl trackList, Chromosome chromosome) {
        super(chromosome);
        this.trackList = trackList;
    }

    TrackListImpl getTrackList() {
        return trackList;
    }

    /** The track the selection was made on, or null. */
    Track<?> getTrack() {
        return track;
    }

    void setTrack(Track<?> track) {
        this.track = track;
    }

    void clear() {
        super.clear();
        // Clearing also forgets the track, so getTrack returns null until a new selection is made.
        track = null;
    }
}

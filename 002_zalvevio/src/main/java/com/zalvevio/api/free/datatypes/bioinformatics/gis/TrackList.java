package com.zalvevio.api.free.datatypes.bioinformatics.gis;

import java.util.List;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.selection.TrackSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;

/**
 * Tracks of one genome shown together, in order. The list holds the tracks by id.
 */
public interface TrackList extends ClcObject, Iterable<Track<?>> {

    String getTypeName();

    Genome getGenome();

    /** The tracks; those whose id cannot be resolved are unresolved tracks. */
    List<Track<?>> getTracks();

    int size();

    /** Adds the track at the end; false if it is already in the list. */
    boolean add(Track<?> track);

    boolean add(Track<?> track, int index);

    boolean remove(Track<?> track);

    /**
     * Moves a track to another index; list order is the order the tracks are shown in.
     */
    void move(int fromIndex, int toIndex);

    int indexOf(Track<?> track);

    TrackSelection<TrackList> getSelection();
}

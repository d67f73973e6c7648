package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import java.util.concurrent.Executor;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;

/**
 * The data of a track on one chromosome.
 */
public interface Tracklet<T> extends ClcObject {

    Track<T> getTrack();

    Chromosome getChromosome();

    /**
     * The chromosome's length in bases; sessions and size texts use it.
     */
    int getLength();

    /** A session reading the data at the zoom level. */
    TrackSession<?> createTrackSession(Executor executor, Granularity granularity);

    /**
     * The items in position order, as TrackCursor reads them.
     */
    TrackCursor<T> getCursor();
}

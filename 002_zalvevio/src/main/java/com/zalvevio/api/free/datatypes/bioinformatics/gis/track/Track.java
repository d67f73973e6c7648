package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.selection.TrackSelection;

/**
 * Data laid out on the chromosomes of a genome, one tracklet per chromosome.
 */
public interface Track<T> extends ClcObject {

    /**
     * The genome whose chromosomes the tracklets lie on.
     */
    Genome getGenome();

    /** The tracklet of the chromosome, or null if the track has none for it. */
    Tracklet<T> getTracklet(Chromosome chromosome);

    /**
     * The selection, typed to this track's kind.
     */
    TrackSelection<? extends Track<T>> getSelection();

    /** The track's property of that key if it is of the given type, else the default. */
    Object getTrackProperty(String key, Class<?> type, Object defaultValue);
}

package com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor;

/**
 * An item of a track and where it lies on its chromosome.
 */
public interface TrackItem<T> {

    T get();

    /**
     * The first position covered; with the end excluded, the length is getEnd() - getStart().
     */
    int getStart();

    /** The end, excluded. */
    int getEnd();
}

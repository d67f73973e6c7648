package com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor;

/**
 * Reads the items of a tracklet in order.
 */
public interface TrackCursor<T> {

    boolean hasNext();

    /**
     * Call only while hasNext is true; the singleton cursor throws NoSuchElementException
     * otherwise.
     */
    TrackItem<T> next();

    /**
     * Ends the reading, even if items are left.
     */
    void close();
}

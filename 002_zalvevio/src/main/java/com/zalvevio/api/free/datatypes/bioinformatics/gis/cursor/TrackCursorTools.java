/*
 * Static cursor helpers; singleton gives a cursor that hands out its one item once, then reports
 * no more.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor;

import java.util.NoSuchElementException;

/**
 * Cursor helpers.
 */
public final class TrackCursorTools {

    private TrackCursorTools() {
    }

    /** A cursor over the one item. */
    public static <T> TrackCursor<T> singleton(final TrackItem<T> item) {
        return new TrackCursor<T>() {
            private boolean done;

            public boolean hasNext() {
                return !done;
            }

            public TrackItem<T> next() {
                // A second call throws NoSuchElementException, as an Iterator would.
                if (done) {
                    throw new NoSuchElementException();
                }
                done = true;
                return item;
            }

            // Nothing to release, since the item is held in memory.
            public void close() {
            }
        };
    }
}

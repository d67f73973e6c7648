package com.zalvevio.api.base.util.iterator;

/**
 * A byte iterator that can also fill a whole buffer at once.
 */
public interface BulkByteIterator extends MovableByteIterator {

    /** Fills {@code buffer} with the next {@code buffer.length} bytes. */
    void fill(byte[] buffer);
}

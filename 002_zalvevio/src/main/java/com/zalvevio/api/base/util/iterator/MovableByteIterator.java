package com.zalvevio.api.base.util.iterator;

/**
 * Iterates over bytes and can jump to a position.
 */
public interface MovableByteIterator {

    void moveTo(int position);

    boolean hasNext();

    byte next();

    /**
     * The position the next call of next() reads.
     */
    int getPosition();
}

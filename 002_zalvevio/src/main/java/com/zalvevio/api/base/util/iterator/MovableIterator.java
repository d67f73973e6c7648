package com.zalvevio.api.base.util.iterator;

/**
 * An iterator over positions that can be moved to any position.
 */
public interface MovableIterator {

    /**
     * Sets the position the next call of next() reads.
     */
    void moveTo(int position);

    boolean hasNext();

    /** The position the next call of next() reads. */
    int getPosition();
}

package com.zalvevio.api.base.util.iterator;

public interface MovableIntegerIterator extends IntegerIterator {

    /**
     * Sets the position the next call of next() reads.
     */
    void moveTo(int position);

    /** The position the next call of next() reads. */
    int getPosition();
}

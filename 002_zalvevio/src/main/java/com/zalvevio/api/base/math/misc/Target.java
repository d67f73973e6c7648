package com.zalvevio.api.base.math.misc;

/**
 * Receives objects one at a time.
 */
public interface Target<T> {

    /**
     * Called once for each object handed on; the implementation decides what to keep.
     */
    void put(T object);
}

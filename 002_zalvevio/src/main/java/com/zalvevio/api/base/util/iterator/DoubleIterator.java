package com.zalvevio.api.base.util.iterator;

/**
 * Iterates over doubles without boxing.
 */
public interface DoubleIterator {

    boolean hasNext();

    /**
     * Call only after hasNext has returned true.
     */
    double next();
}

package com.zalvevio.api.base.util.iterator;

/**
 * Iterates over ints without boxing.
 */
public interface IntegerIterator {

    boolean hasNext();

    int next();
}

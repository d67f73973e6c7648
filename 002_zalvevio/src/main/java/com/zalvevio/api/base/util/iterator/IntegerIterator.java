/*
 * Declares an unboxed iterator over int values: hasNext, then next.
 */
package com.zalvevio.api.base.util.iterator;

public interface IntegerIterator {

    boolean hasNext();

    int next();
}

/*
 * Walks a DoubleSource from index 0 upward, reading each value once. hasNext asks the source for
 * its length on every call, so a source that grows is followed.
 */
package com.zalvevio.api.base.util.iterator;

import com.zalvevio.api.base.util.sources.DoubleSource;

/**
 * Iterates over the values of a {@link DoubleSource}.
 */
public class DoubleSourceIterator implements DoubleIterator {

    private final DoubleSource source;
    private int position;

    public DoubleSourceIterator(DoubleSource source) {
        this.source = source;
    }

    public boolean hasNext() {
        return position < source.length();
    }

    public double next() {
        return source.get(position++);
    }
}

/*
 * Walks an IntSource from index 0 upward, reading each value once. hasNext asks the source for its
 * length on every call, so a source that grows is followed.
 */
package com.zalvevio.api.base.util.iterator;

import com.zalvevio.api.base.util.sources.IntSource;

/**
 * Iterates over the values of an {@link IntSource}.
 */
public class IntSourceIterator implements IntegerIterator {

    private final IntSource source;
    private int position;

    public IntSourceIterator(IntSource source) {
        this.source = source;
    }

    public boolean hasNext() {
        return position < source.length();
    }

    public int next() {
        return source.get(position++);
    }
}

package com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval;

import java.io.Serializable;

/**
 * An end of an interval: a position between {@link #getMin()} and {@link #getMax()}; an exact
 * position has both equal.
 */
public class Position implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int min;
    private final int max;

    /**
     * Callers keep min <= max; nothing here checks it.
     */
    public Position(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }
}

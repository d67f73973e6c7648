package com.zalvevio.api.base.util.sources;

/**
 * A read-only run of doubles.
 */
public interface DoubleSource {

    /**
     * Values are read by index from 0 to length() - 1.
     */
    int length();

    double get(int index);

    /** Copies {@code length} values from {@code start} into {@code target} at {@code offset}. */
    void arrayCopy(int start, double[] target, int offset, int length);
}

package com.zalvevio.api.base.util.sources;

/**
 * A read-only run of ints.
 */
public interface IntSource {

    /**
     * Values are read by index from 0 to length() - 1.
     */
    int length();

    int get(int index);
}

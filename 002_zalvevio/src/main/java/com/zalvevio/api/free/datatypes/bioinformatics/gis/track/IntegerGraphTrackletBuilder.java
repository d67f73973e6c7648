package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

/**
 * Takes the int values of a graph tracklet in order, one per base, then makes the tracklet.
 */
public interface IntegerGraphTrackletBuilder {

    void add(int value);

    /** Adds the value {@code count} times. */
    void add(int value, int count);

    /**
     * Adds values[offset] to values[offset + length - 1], in order.
     */
    void add(int[] values, int offset, int length);

    GraphTracklet finish();

    void cleanup();
}

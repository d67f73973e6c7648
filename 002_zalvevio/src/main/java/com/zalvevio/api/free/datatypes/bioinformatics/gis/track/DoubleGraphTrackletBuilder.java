package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

/**
 * Takes the values of a graph tracklet in order, one per base, then makes the tracklet.
 */
public interface DoubleGraphTrackletBuilder {

    void add(double value);

    /**
     * Same as add(value) count times.
     */
    void addRepeated(double value, int count);

    /**
     * Adds values[offset] to values[offset + length - 1], in order.
     */
    void add(double[] values, int offset, int length);

    /** The tracklet; all bases must have a value. */
    GraphTracklet finish();

    /** Drops what was added; the builder is not used after this. */
    void cleanup();
}

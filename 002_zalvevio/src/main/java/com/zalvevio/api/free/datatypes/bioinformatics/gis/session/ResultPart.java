package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

/**
 * Data of a track session for the positions from start to end (excluded).
 */
public interface ResultPart<T> {

    /**
     * Covers only getStart to getEnd, which may be less than was asked.
     */
    T getResult();

    int getStart();

    int getEnd();

    /** Whether this is the whole result asked for. */
    boolean isComplete();
}

package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

/**
 * A read-only view of packed char data, possibly composed of parts of other arrays.
 */
public interface CharArrayWrapper {

    int getLength();

    /**
     * Positions count from 0 within this view, not within any underlying array.
     */
    char getCharAt(int position);

    /** Copies length chars from sourcePosition of this view into target at targetPosition. */
    void copyContent(char[] target, int targetPosition, int sourcePosition, int length);

    /** How many leading chars of this view are, at the same positions, the chars of data. */
    int getStartingIdentity(char[] data);

    /** How many trailing chars of this view are the trailing chars of data. */
    int getEndingIdentity(char[] data);
}

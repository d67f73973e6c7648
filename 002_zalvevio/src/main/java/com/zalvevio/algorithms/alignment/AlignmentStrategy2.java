package com.zalvevio.algorithms.alignment;

/**
 * An engine for local alignment: a forward scoring pass finds where the best local alignment
 * ends, a reverse pass from there where it starts.
 */
public interface AlignmentStrategy2 extends LinearSpaceEngine {

    /**
     * Scores within the given bounds of A and B. Afterwards getMaxRow, getMaxCol and getMaxState
     * give the best cell.
     */
    int forwardScore(int minA, int minB, int maxA, int maxB);

    int reverseScore(int minA, int minB, int maxA, int maxB);

    /** The row of the best cell of the last pass. */
    int getMaxRow();

    /** The column of the best cell of the last pass. */
    int getMaxCol();

    /** The state of the best cell of the last pass. */
    int getMaxState();
}

package com.zalvevio.algorithms.alignment;

/**
 * Aligns two sequences and builds the result from the path.
 */
public interface AlignmentBuilder {

    void setFirstSequence(Object sequence);

    void setSecondSequence(Object sequence);

    /** Builds the result from the path: per step, the position used in each sequence or -1. */
    Object buildResult(int[][] path);

    int getScore();
}

package com.zalvevio.algorithms.alignment;

/**
 * A linear space dynamic programming engine aligning the two alignments of its context: it finds
 * where the best path crosses a column, and the path itself for a block small enough to hold.
 * Rows are positions in the first alignment, columns positions in the second.
 */
public interface LinearSpaceEngine {

    /**
     * Rows of the block index this first sequence.
     */
    void setFirstSequence(Object sequence);

    /**
     * Columns of the block index this second sequence.
     */
    void setSecondSequence(Object sequence);

    /**
     * Aligns the block from (startA, startB) in startState to (endA, endB) in endState (-1: any
     * state).
     *
     * @return the row where the best path crosses column splitB
     */
    int align(int startA, int startB, int startState, int endA, int endB, int endState, int splitB);

    /** Finds the best path of the block; see {@link #getAlignedA()}, {@link #getAlignedB()}. */
    void computePath(int startA, int startB, int startState, int endA, int endB, int endState);

    /** The rows of the cells of the last path. */
    int[] getAlignedA();

    /** The columns of the cells of the last path. */
    int[] getAlignedB();

    /** The state in which the best path crosses the split column. */
    int getBestState();

    /**
     * The score of the best path found by the last call.
     */
    int getBestScore();

    /**
     * The context that scores each pair of columns being aligned.
     */
    AlignmentContext getContext();
}

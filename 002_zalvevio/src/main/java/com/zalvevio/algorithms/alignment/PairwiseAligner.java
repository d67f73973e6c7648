package com.zalvevio.algorithms.alignment;

/**
 * Joins the states of two sibling nodes: aligns two profiles, or multiplies two vectors of
 * partial likelihoods.
 */
public interface PairwiseAligner {

    /**
     * Returns the join of a1 and a2; alignInto writes it into a1 instead.
     */
    AlignmentNode align(AlignmentNode a1, AlignmentNode a2);

    /** Joins a2 into a1. */
    void alignInto(AlignmentNode a1, AlignmentNode a2);
}

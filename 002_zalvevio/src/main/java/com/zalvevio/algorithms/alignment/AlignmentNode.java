package com.zalvevio.algorithms.alignment;

/**
 * The state held at a tree node by {@link PhyloLikelihoodEngine}: an alignment profile when
 * aligning progressively, a vector of partial likelihoods when computing tree likelihoods.
 */
public interface AlignmentNode {

    /**
     * AlignmentResult shares its alignment here, while DoubleVector copies its values.
     */
    AlignmentNode duplicate();

    /** Makes this state equal to the given one. */
    void copyFrom(AlignmentNode node);
}

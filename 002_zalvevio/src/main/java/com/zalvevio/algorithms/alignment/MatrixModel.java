package com.zalvevio.algorithms.alignment;

/**
 * The transform of a state along the branch above a tree node.
 */
public interface MatrixModel {

    /**
     * Returns the transform of node; applyInto writes it into an existing state instead.
     */
    AlignmentNode apply(AlignmentNode node);

    /** Writes the transform of source into target. */
    void applyInto(AlignmentNode source, AlignmentNode target);
}

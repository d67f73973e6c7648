package com.zalvevio.algorithms.alignment;

/**
 * Leaves a state unchanged along a branch; the branch model of progressive alignment.
 */
public class IdentityModel implements MatrixModel {

    public AlignmentNode apply(AlignmentNode node) {
        // A null node maps to null instead of failing.
        return node == null ? null : node.duplicate();
    }

    public void applyInto(AlignmentNode source, AlignmentNode target) {
        target.copyFrom(source);
    }
}

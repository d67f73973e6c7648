package com.zalvevio.algorithms.alignment;

/**
 * Joins partial likelihood vectors by their element-wise product; a missing (null) vector counts
 * as all ones.
 */
public class DoubleVectorProduct implements PairwiseAligner {

    public AlignmentNode align(AlignmentNode a1, AlignmentNode a2) {
        // If both are null the result is null; if one is null the result is a copy of the other.
        if (a1 == null) return a2 == null ? null : a2.duplicate();
        AlignmentNode result = a1.duplicate();
        // a1 is duplicated first because alignInto writes into its first argument.
        alignInto(result, a2);
        return result;
    }

    public void alignInto(AlignmentNode a1, AlignmentNode a2) {
        if (a2 == null) return;
        double[] v1 = ((DoubleVector) a1).getValues();
        double[] v2 = ((DoubleVector) a2).getValues();
        // The vectors must be equally long: a shorter v2 throws, and the extra entries of a longer
        // one are ignored.
        for (int i = 0; i < v1.length; i++) {
            v1[i] *= v2[i];
        }
    }
}

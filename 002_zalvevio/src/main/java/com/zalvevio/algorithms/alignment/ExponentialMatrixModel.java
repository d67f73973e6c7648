package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.base.math.matrix.Matrix;

/**
 * A branch model whose transform is the transition matrix P(t) = exp(Q t) of a rate matrix Q
 * and the branch length t: a vector of partial likelihoods v becomes P(t) v. A branch of length 0
 * leaves the vector unchanged. Subclasses compute P(t) and re-estimate t and Q by expectation
 * maximisation from accumulated expected counts.
 */
public abstract class ExponentialMatrixModel implements MatrixModel {
    protected double branchLength;
    /** P(t) for the current branch length. */
    protected Matrix scaledMatrix;

    public double getTime() {
        return branchLength;
    }

    public AlignmentNode apply(AlignmentNode node) {
        // The duplicate is a target of the right type, which applyInto then overwrites.
        AlignmentNode result = node.duplicate();
        applyInto(node, result);
        return result;
    }

    public void applyInto(AlignmentNode source, AlignmentNode target) {
        // exp(Q 0) is the identity, and without a matrix there is nothing to apply.
        if (branchLength == 0 || scaledMatrix == null) {
            target.copyFrom(source);
            return;
        }
        double[] v = ((DoubleVector) source).getValues();
        // A fresh array is used because every result entry reads all of v, and source and target
        // may be the same node.
        double[] result = new double[v.length];
        for (int i = 0; i < result.length; i++) {
            double sum = 0;
            for (int j = 0; j < v.length; j++) {
                // result_i = sum_j P_ij v_j. For example, P = [[0.9, 0.1], [0.2, 0.8]] and v = [1,
                // 0] give [0.9, 0.2].
                sum += scaledMatrix.getEntry(i, j) * v[j];
            }
            result[i] = sum;
        }
        target.copyFrom(new DoubleVector(result));
    }

    /** Clears the accumulated counts. */
    public abstract void reset();

    /**
     * Adds the expected counts of one site pattern: the state above and below the branch, the
     * site's likelihood and the pattern's weight.
     */
    public abstract void accumulateGradient(AlignmentNode above, AlignmentNode below, double likelihood, double weight);

    /** Re-estimates the branch length from the accumulated counts. */
    public abstract void clear();

    /** Builds a new rate matrix from the summed pair counts and state counts of all branches. */
    public abstract Matrix buildMatrix(double[][] rates, double[] frequencies);

    /** The accumulated count of transitions i to j. */
    public abstract double entryAt(int i, int j);

    /** The accumulated time spent in state i. */
    public abstract double rowSumAt(int i);

    public abstract void setMatrix(Matrix matrix);

    /** Recomputes P(t) after the rate matrix or frequencies changed. */
    public abstract void refresh();
}

package com.zalvevio.algorithms.alignment;

/**
 * Evaluates the state at the root of the tree.
 */
public interface LikelihoodFunction {

    /** The likelihood of the root state (a plain likelihood, not its logarithm). */
    double logLikelihood(AlignmentNode node);

    /** The share of each state in the likelihood of the given state. */
    double[] siteLikelihoods(AlignmentNode node);

    /**
     * The expected share of each transition i to j along a branch, given the states at its two
     * ends.
     */
    double[][] transitionMatrices(AlignmentNode currentState, AlignmentNode nextState, MatrixModel model, PairwiseAligner aligner);
}

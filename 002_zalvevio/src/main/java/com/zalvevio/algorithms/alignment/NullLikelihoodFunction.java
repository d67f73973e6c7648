/*
 * Likelihood function that always reports a log likelihood of 0.0 and returns null for both site
 * likelihoods and transition matrices.
 */
package com.zalvevio.algorithms.alignment;

public class NullLikelihoodFunction implements LikelihoodFunction
{
	public static boolean disableShortcut;

	public double logLikelihood(AlignmentNode node)
	{
		return 0.0;
	}

	public double[] siteLikelihoods(AlignmentNode node)
	{
		return null;
	}

	public double[][] transitionMatrices(AlignmentNode currentState, AlignmentNode nextState, MatrixModel model, PairwiseAligner aligner)
	{
		return (double[][]) null;
	}
}

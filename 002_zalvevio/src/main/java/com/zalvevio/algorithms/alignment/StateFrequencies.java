/*
 * Turns the partial likelihood vector at the root into a weighted total, per-state shares and a
 * normalised table of joint states at the two ends of a branch. All three use one frequency array,
 * whose length fixes the number of states read from each vector.
 */
package com.zalvevio.algorithms.alignment;

/**
 * Weighs the partial likelihoods at the root by the equilibrium frequencies of the states.
 */
public class StateFrequencies implements LikelihoodFunction {
    private final double[] frequencies;

    public StateFrequencies(double[] frequencies) {
        this.frequencies = frequencies;
    }

    public double logLikelihood(AlignmentNode node) {
        // Every node passed in must be a DoubleVector with at least as many values as there are
        // frequencies.
        double[] values = ((DoubleVector) node).getValues();
        double sum = 0;
        for (int i = 0; i < frequencies.length; i++) {
            sum += frequencies[i] * values[i];
        }
        return sum;
    }

    public double[] siteLikelihoods(AlignmentNode node) {
        double[] values = ((DoubleVector) node).getValues();
        double total = logLikelihood(node);
        double[] result = new double[frequencies.length];
        for (int i = 0; i < result.length; i++) {
            // Example: frequencies 0.5, 0.5 and values 0.2, 0.6 give a total of 0.4 and shares
            // 0.25 and 0.75.
            result[i] = frequencies[i] * values[i] / total;
        }
        return result;
    }

    public double[][] transitionMatrices(AlignmentNode currentState, AlignmentNode nextState, MatrixModel model, PairwiseAligner aligner) {
        double[] first = ((DoubleVector) currentState).getValues();
        double[] second = ((DoubleVector) nextState).getValues();
        int n = frequencies.length;
        double[][] result = new double[n][n];
        double total = 0;
        for (int j = 0; j < n; j++) {
            // column j of the branch's transition matrix
            double[] unit = new double[n];
            // Only entry j is set, to the far end's value at j, so applying the model gives column
            // j of its matrix scaled by that value.
            unit[j] = second[j];
            double[] column = ((DoubleVector) model.apply(new DoubleVector(unit))).getValues();
            for (int i = 0; i < n; i++) {
                result[i][j] = frequencies[i] * first[i] * column[i];
                total += result[i][j];
            }
        }
        // Dividing by the sum of all entries makes the whole table sum to 1.
        for (double[] row : result) {
            for (int j = 0; j < n; j++) {
                row[j] /= total;
            }
        }
        return result;
    }
}

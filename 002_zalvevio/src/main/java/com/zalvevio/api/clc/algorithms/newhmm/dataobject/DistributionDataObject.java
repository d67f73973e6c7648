package com.zalvevio.api.clc.algorithms.newhmm.dataobject;

/**
 * A label track that also collects, per position, a posterior distribution over the symbols.
 */
public class DistributionDataObject extends LabelDataObject {

    private final double[][] posteriors;

    public DistributionDataObject(int[] labels, int alphabetSize) {
        super(labels);
        // Rows start at 0 and only accumulate.
        posteriors = new double[labels.length][alphabetSize];
    }

    /**
     * Adds to what earlier calls left. A posterior longer than alphabetSize throws
     * ArrayIndexOutOfBoundsException.
     */
    public void addPosterior(int position, double[] posterior) {
        for (int i = 0; i < posterior.length; i++) {
            posteriors[position][i] += posterior[i];
        }
    }

    public double[] getPosterior(int position) {
        return posteriors[position];
    }
}

/*
 * Substitution model over four states with equal 0.25 frequencies, fixing its dimension at four.
 */
package com.zalvevio.algorithms.tree;

public class UniformFrequencyModel extends SubstitutionModel {

    public UniformFrequencyModel(com.zalvevio.api.base.math.matrix.Matrix rateMatrix) {
        super(rateMatrix);
        frequencies = new double[]{0.25, 0.25, 0.25, 0.25};
        dimension = frequencies.length;

    }

}

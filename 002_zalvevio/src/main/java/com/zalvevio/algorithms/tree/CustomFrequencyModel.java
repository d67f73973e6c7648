/*
 * Substitution model whose base frequencies come straight from the caller's array, with its
 * dimension set to that array's length.
 */
package com.zalvevio.algorithms.tree;

public class CustomFrequencyModel extends SubstitutionModel {

    public CustomFrequencyModel(com.zalvevio.api.base.math.matrix.Matrix rateMatrix, double[] _frequencies) {
        super(rateMatrix);
        frequencies = _frequencies;
        dimension = frequencies.length;

    }
}

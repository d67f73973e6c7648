package com.zalvevio.algorithms.tree;

public class CustomFrequencyModel extends SubstitutionModel {

    /**
     * The dimension follows the length of the frequency array given.
     */
    public CustomFrequencyModel(com.zalvevio.api.base.math.matrix.Matrix matrix2, double[] _frequencies) {
        super(matrix2);
        frequencies = _frequencies;
        dimension = frequencies.length;

    }
}

package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.Matrix;

import java.util.Arrays;

/**
 * A substitution model that uses equal frequencies.
 */
public class EqualFrequencyModel extends SubstitutionModel {
    /**Creates a new <code>EqualFrequencyModel</code> instance.
     */
    public EqualFrequencyModel(Matrix matrix) {
        super(matrix);
        // Fixed at 20 states with frequency 0.05 each, and dimension follows this array rather
        // than the size of the matrix.
        frequencies = new double[20];
        Arrays.fill(frequencies, 0.05);
        dimension = frequencies.length;
    }

    @Override
    public Matrix buildMatrix(double[][] rates, double[] frequencies) {
        // Ignores the given rates and frequencies and returns the matrix unchanged.
        return rateMatrix;
    }
}

/*
 * Substitution model with four equal base frequencies, where buildMatrix ignores both of its
 * arguments and always returns the rate matrix given at construction, unchanged.
 */
package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.Matrix;

public class FixedMatrixModel extends SubstitutionModel {


    public FixedMatrixModel(com.zalvevio.api.base.math.matrix.Matrix rateMatrix) {
        super(rateMatrix);
        frequencies = new double[]{0.25, 0.25, 0.25, 0.25};
        dimension = frequencies.length;
    }

    @Override
    public Matrix buildMatrix(double[][] exchangeabilities, double[] transistionTransversion) {
        return rateMatrix;
    }
}

package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.Matrix;

public class GtrModel extends SubstitutionModel {

    public GtrModel(com.zalvevio.api.base.math.matrix.Matrix matrix2, double[] frequencies) {
        super(matrix2);
        this.frequencies = frequencies;
    }

    @Override
    public Matrix buildMatrix(double[][] exchangeabilities, double[] transistionTransversion) {
        // Each constant pools both directions of one exchangeability and divides by a
        // frequency-weighted sum; the row 0 to 2 pair never gets one, so those entries stay as the
        // matrix already held them.
        double aconst = (exchangeabilities[0][1] + exchangeabilities[1][0]) / (transistionTransversion[0] * frequencies[1] + transistionTransversion[1] * frequencies[0]);
        double gconst = (exchangeabilities[0][3] + exchangeabilities[3][0]) / (transistionTransversion[0] * frequencies[3] + transistionTransversion[3] * frequencies[0]);
        double cconst = (exchangeabilities[1][2] + exchangeabilities[2][1]) / (transistionTransversion[1] * frequencies[2] + transistionTransversion[2] * frequencies[1]);
        double tconst = (exchangeabilities[1][3] + exchangeabilities[3][1]) / (transistionTransversion[1] * frequencies[3] + transistionTransversion[3] * frequencies[1]);
        double acconst = (exchangeabilities[2][3] + exchangeabilities[3][2]) / (transistionTransversion[2] * frequencies[3] + transistionTransversion[3] * frequencies[2]);
        // Only the upper triangle is visited; each case writes both (i,j) and (j,i), scaling by
        // the target column's frequency.
        for (int i = 0; i < matrix2.numRows(); i++) {
            for (int j = i + 1; j < matrix2.numRows(); j++) {
                if (i == 0 && j == 1) {
                    matrix2.setEntry(i, j, aconst * frequencies[j]);
                    matrix2.setEntry(j, i, aconst * frequencies[i]);
                } else if (i == 0 && j == 3) {
                    matrix2.setEntry(i, j, gconst * frequencies[j]);
                    matrix2.setEntry(j, i, gconst * frequencies[i]);
                } else if (i == 1 && j == 2) {
                    matrix2.setEntry(i, j, cconst * frequencies[j]);
                    matrix2.setEntry(j, i, cconst * frequencies[i]);
                } else if (i == 1 && j == 3) {
                    matrix2.setEntry(i, j, tconst * frequencies[j]);
                    matrix2.setEntry(j, i, tconst * frequencies[i]);
                } else if (i == 2 && j == 3) {
                    matrix2.setEntry(i, j, acconst * frequencies[j]);
                    matrix2.setEntry(j, i, acconst * frequencies[i]);
                }
            }
        }
        // diagonal entries make each row sum to zero
        for (int i = 0; i < matrix2.numRows(); i++) {
            double rowSum = 0;
            for (int k = 0; k < matrix2.numColumns(); k++) {
                if (i != k) {
                    rowSum += matrix2.getEntry(i, k);
                }
            }
            // Example: off-diagonals 0.1, 0.2, 0.3 give a diagonal of -0.6.
            matrix2.setEntry(i, i, -rowSum);
        }

        // The matrix passed to the constructor is overwritten in place and returned, not copied.
        return matrix2;
    }
}

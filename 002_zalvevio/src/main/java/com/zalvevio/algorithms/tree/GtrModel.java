/*
 * Rebuilds the four-state rate matrix from exchangeability pairs, per-state
 * transistionTransversion weights and the stored frequencies. For each of five state pairs,
 * buildMatrix combines both exchangeability directions into one constant, scales it by the target
 * state's frequency, and writes both off-diagonal cells. It then sets the diagonals so each row
 * sums to zero. It writes into rateMatrix in place and returns that same object, so each call
 * overwrites the previous result.
 */
package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.Matrix;

public class GtrModel extends SubstitutionModel {

    public GtrModel(com.zalvevio.api.base.math.matrix.Matrix rateMatrix, double[] frequencies) {
        super(rateMatrix);
        this.frequencies = frequencies;
    }

    @Override
    public Matrix buildMatrix(double[][] exchangeabilities, double[] transistionTransversion) {
        // Example: if both exchangeabilities are 1, transistionTransversion[0] and [1] are 1, and
        // frequencies[0] and [1] are 0.25, then aconst = 2 / (0.25 + 0.25) = 4. The entry (0,1)
        // then becomes 4 * 0.25 = 1.0.
        double aconst = (exchangeabilities[0][1] + exchangeabilities[1][0]) / (transistionTransversion[0] * frequencies[1] + transistionTransversion[1] * frequencies[0]);
        double gconst = (exchangeabilities[0][3] + exchangeabilities[3][0]) / (transistionTransversion[0] * frequencies[3] + transistionTransversion[3] * frequencies[0]);
        double cconst = (exchangeabilities[1][2] + exchangeabilities[2][1]) / (transistionTransversion[1] * frequencies[2] + transistionTransversion[2] * frequencies[1]);
        double tconst = (exchangeabilities[1][3] + exchangeabilities[3][1]) / (transistionTransversion[1] * frequencies[3] + transistionTransversion[3] * frequencies[1]);
        double acconst = (exchangeabilities[2][3] + exchangeabilities[3][2]) / (transistionTransversion[2] * frequencies[3] + transistionTransversion[3] * frequencies[2]);
        // Only j > i is visited, and each pair writes both directions. Because each side is the
        // shared constant times the other state's frequency, pi_i * Q[i][j] equals pi_j * Q[j][i].
        for (int i = 0; i < rateMatrix.numRows(); i++) {
            for (int j = i + 1; j < rateMatrix.numRows(); j++) {
                if (i == 0 && j == 1) {
                    rateMatrix.setEntry(i, j, aconst * frequencies[j]);
                    rateMatrix.setEntry(j, i, aconst * frequencies[i]);
                } else if (i == 0 && j == 3) {
                    rateMatrix.setEntry(i, j, gconst * frequencies[j]);
                    rateMatrix.setEntry(j, i, gconst * frequencies[i]);
                } else if (i == 1 && j == 2) {
                    rateMatrix.setEntry(i, j, cconst * frequencies[j]);
                    rateMatrix.setEntry(j, i, cconst * frequencies[i]);
                } else if (i == 1 && j == 3) {
                    rateMatrix.setEntry(i, j, tconst * frequencies[j]);
                    rateMatrix.setEntry(j, i, tconst * frequencies[i]);
                } else if (i == 2 && j == 3) {
                    rateMatrix.setEntry(i, j, acconst * frequencies[j]);
                    rateMatrix.setEntry(j, i, acconst * frequencies[i]);
                }
            }
        }
        // diagonal entries make each row sum to zero
        for (int i = 0; i < rateMatrix.numRows(); i++) {
            // The diagonal is skipped in the sum so its old value does not feed back, which only
            // works after all off-diagonals are set.
            double rowSum = 0;
            for (int k = 0; k < rateMatrix.numColumns(); k++) {
                if (i != k) {
                    rowSum += rateMatrix.getEntry(i, k);
                }
            }
            rateMatrix.setEntry(i, i, -rowSum);
        }

        return rateMatrix;
    }
}

/*
 * Builds a new 4x4 rate matrix from five relative rates and the state frequencies. Each of the six
 * state pairs gets one rate times the column state's frequency, and then the diagonals are set so
 * each row sums to zero.
 */
package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.math.matrix.SimpleMatrix;

public class GtrRateMatrixFactory {

	static public Matrix createGtrRateMatrix(final double a, final double b, final double c, final double d, final double e, final double[] frequencies) {
		Matrix rm = new SimpleMatrix(4);

		for (int i = 0; i < rm.numRows(); i++) {
			for (int j = i + 1; j < rm.numRows(); j++) {
				if (i == 0 && j == 1) {
					rm.setEntry(i, j, d * frequencies[j]);
					rm.setEntry(j, i, d * frequencies[i]);
				} else if (i == 0 && j == 2) {
					// Pair (0,2) has no parameter, so its rate is fixed at 1 and the other five
					// rates are relative to it.
					rm.setEntry(i, j, frequencies[j]);
					rm.setEntry(j, i, frequencies[i]);
				} else if (i == 0 && j == 3) {
					rm.setEntry(i, j, b * frequencies[j]);
					rm.setEntry(j, i, b * frequencies[i]);
				} else if (i == 1 && j == 2) {
					rm.setEntry(i, j, e * frequencies[j]);
					rm.setEntry(j, i, e * frequencies[i]);
				} else if (i == 1 && j == 3) {
					rm.setEntry(i, j, a * frequencies[j]);
					rm.setEntry(j, i, a * frequencies[i]);
				} else if (i == 2 && j == 3) {
					rm.setEntry(i, j, c * frequencies[j]);
					rm.setEntry(j, i, c * frequencies[i]);
				}
			}
		}


		// diagonal entries make each row sum to zero
		for (int i = 0; i < frequencies.length; i++) {
			double rowSum = 0;
			for (int k = 0; k < frequencies.length; k++) {
				if (i != k) {
					rowSum += rm.getEntry(i, k);
				}
			}
			rm.setEntry(i, i, -rowSum);
		}
		return rm;
	}

}

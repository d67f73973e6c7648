/*
 * Builds a new 4x4 rate matrix with every off-diagonal entry 1/3 and every diagonal -1, so each
 * row sums to zero.
 */
package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.math.matrix.SimpleMatrix;

public class JukesCantorMatrixFactory {

	static public Matrix createJukesCantorMatrix() {
		Matrix rm = new SimpleMatrix(4);
		for (int j = 0; j < 4; j++) {
			for (int k = 0; k < 4; k++) {
				if (j != k) {
					rm.setEntry(j, k, 1.0 / 3.0);
				} else {
					rm.setEntry(j, k, -1.0);
				}
			}
		}
		return rm;
	}

}

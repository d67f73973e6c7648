/*
 * Builds a new 20x20 rate matrix with every diagonal -1 and every off-diagonal entry 1/19. The
 * nineteen off-diagonal entries in each row therefore total 1, and each row sums to zero.
 */
package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.math.matrix.SimpleMatrix;

public class ProteinRateMatrixFactory {

	static public Matrix createProteinRateMatrix() {
		Matrix rm = new SimpleMatrix(20);
		for (int i = 0; i < 20; i++) {
			for (int j = 0; j < 20; j++) {
				if (i != j) {
					rm.setEntry(i, j, 0.05263157894736842);
				} else {
					rm.setEntry(i, j, -1.0);
				}
			}
		}
		return rm;
	}

}

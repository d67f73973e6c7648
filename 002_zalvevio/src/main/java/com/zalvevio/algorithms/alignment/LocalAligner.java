/*
 * Variant of the forward fill that ignores the row band and tracks vertical gaps only after some
 * cell in the column scores above -gapOpen.
 */
package com.zalvevio.algorithms.alignment;

public class LocalAligner extends HirschbergAligner {
	public LocalAligner(AlignmentContext alignmentContext, int gapOpen, int gapExtend) {
		super(alignmentContext, gapOpen, gapExtend);
	}

	@Override
	protected void fillForwardRow(int from, int to, int column, int[][] previous, int[][] current) {
		boolean bypass = AffineGapAligner2.bypass;
		current[from][0] = 0;
		current[from][1] = 0;
		current[from][2] = 0;
		// set once a cell scores high enough for gaps along the row to be tracked
		boolean rowGapOpen = false;
		for (int row = from + 1; row <= to; row++) {
			int[] cell = current[row];
			int best = 0;
			int candidate = previous[row][0] + this.gapOpen;
			if (candidate > best) {
				best = candidate;
			}
			if (bypass) {
				cell[0] = best;
				cell[1] = 0;
				break;
			}
			candidate = previous[row][2] + this.gapExtend;
			if (candidate > best) {
				best = candidate;
			}
			cell[2] = best;
			best = 0;
			// Best score before any vertical gap is considered.
			candidate = previous[row - 1][0] + this.scoreMatrix.score(row - 1, column - 1);
			if (candidate > best) {
				best = candidate;
			}
			if (cell[2] > best) {
				best = cell[2];
			}
			cell[0] = best;
			if (rowGapOpen) {
				best = 0;
				candidate = current[row - 1][0] + this.gapOpen;
				if (candidate > best) {
					best = candidate;
				}
				candidate = current[row - 1][1] + this.gapExtend;
				if (candidate > best) {
					best = candidate;
				}
				cell[1] = best;
				if (cell[1] > cell[0]) {
					cell[0] = cell[1];
				}
			} else if (cell[0] > -this.gapOpen) {
				rowGapOpen = true;
				cell[1] = 0;
			}
		}
	}
}

/*
 * Scores affine-gap local alignments in linear space, one column at a time, using two swapping
 * buffers that hold a three-score cell per row. computeForwardScore sweeps left to right and
 * computeReverseScore sweeps right to left. Each sweep fills a column from its neighbour and then
 * scans it, so bestScore, maxIndex and maxPosition end on the best cell seen. The getters report
 * only the latest sweep.
 */
package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

public class HirschbergAligner extends BaseAligner implements AlignmentStrategy2 {
	/**
	 * Row of the best cell, updated only when a strictly higher score appears; maxPosition holds
	 * its column.
	 */
	protected int maxIndex;
	protected int maxPosition;

	public HirschbergAligner(AlignmentContext alignmentContext, int gapOpen, int gapExtend) {
		super(alignmentContext, gapOpen, gapExtend);
	}

	/**
	 * Buffers are indexed by absolute row, so each needs at least endRow + 1 entries.
	 */
	public int computeForwardScore(int startRow, int startColumn, int endRow, int endColumn) {
		boolean bypass = AffineGapAligner2.bypass;
		this.clearRow(startRow, endRow, startColumn, this.currentRows);
		// Integer.MIN_VALUE, so the first scanned cell replaces it even when all scores are zero.
		this.bestScore = 0x80000000;
		this.scanMaxRow(startRow, endRow, startColumn, this.currentRows);
		int column = startColumn + 1;
		// the two row buffers swap roles on every column
		while (column <= endColumn) {
			// With columns 0..3, column 1 goes to previousRows, column 2 to currentRows and column
			// 3 to previousRows, and the loop exits when column reaches 4.
			this.fillForwardRow(startRow, endRow, column, this.currentRows, this.previousRows);
			this.scanMaxRow(startRow, endRow, column, this.previousRows);
			column++;
			if (!bypass) {
				if (column > endColumn) {
					return this.bestScore;
				}
				this.fillForwardRow(startRow, endRow, column, this.previousRows, this.currentRows);
				this.scanMaxRow(startRow, endRow, column, this.currentRows);
				column++;
			}
			if (bypass) {
				break;
			}
		}
		return this.bestScore;
	}

	/**
	 * Strict comparison keeps the first maximum, so ties favour the lowest row of the earliest
	 * column.
	 */
	protected void scanMaxRow(int from, int to, int column, int[][] rows) {
		boolean bypass = AffineGapAligner2.bypass;
		int row = from;
		while (row <= to) {
			if (rows[row][0] > this.bestScore) {
				this.bestScore = rows[row][0];
				this.maxIndex = row;
				this.maxPosition = column;
			}
			row++;
			if (bypass) {
				break;
			}
		}
	}

	protected void clearRow(int from, int to, int column, int[][] rows) {
		boolean bypass = AffineGapAligner2.bypass;
		int row = from;
		while (row <= to) {
			int[] cell = rows[row];
			cell[0] = 0;
			cell[1] = 0;
			cell[2] = 0;
			row++;
			if (bypass) {
				break;
			}
		}
	}

	/**
	 * Cell index 0 is the best score, index 1 a gap running down the column, and index 2 a gap
	 * coming from the previous column; each is floored at zero.
	 */
	protected void fillForwardRow(int from, int to, int column, int[][] previous, int[][] current) {
		boolean bypass = AffineGapAligner2.bypass;
		int[] target = this.lowerBounds;
		if (!bypass) {
			// restrict the row range to the band allowed for this column
			if (target != null && from < this.lowerBounds[column]) {
				from = this.lowerBounds[column];
			}
			target = this.upperBounds;
			if (target != null && this.upperBounds[column] < to) {
				to = this.upperBounds[column];
			}
			current[from][0] = 0;
			current[from][1] = 0;
			target = current[from];
		}
		target[2] = 0;
		for (int row = from + 1; row <= to; row++) {
			int[] cell = current[row];
			int best = 0;
			// Vertical gap: open one from the best score above, or extend the running gap of the
			// cell above.
			int candidate = current[row - 1][0] + this.gapOpen;
			if (candidate > best) {
				best = candidate;
			}
			if (bypass) {
				cell[0] = best;
				break;
			}
			candidate = current[row - 1][1] + this.gapExtend;
			if (candidate > best) {
				best = candidate;
			}
			cell[1] = best;
			best = 0;
			candidate = previous[row][0] + this.gapOpen;
			if (candidate > best) {
				best = candidate;
			}
			candidate = previous[row][2] + this.gapExtend;
			if (candidate > best) {
				best = candidate;
			}
			cell[2] = best;
			best = 0;
			// The diagonal uses score(row - 1, column - 1): a previous best of 5 plus a score of 3
			// gives 8, which is then compared with both gaps.
			candidate = previous[row - 1][0] + this.scoreMatrix.score(row - 1, column - 1);
			if (candidate > best) {
				best = candidate;
			}
			if (cell[1] > best) {
				best = cell[1];
			}
			if (cell[2] > best) {
				best = cell[2];
			}
			cell[0] = best;
		}
		if (AbstractDrawingNode.checkCounter != 0) {
			AffineGapAligner2.bypass = !bypass;
		}
	}

	/**
	 * Mirrors the forward sweep, starting from a zero column at endColumn and moving left to
	 * startColumn.
	 */
	public int computeReverseScore(int startRow, int startColumn, int endRow, int endColumn) {
		boolean bypass = AffineGapAligner2.bypass;
		this.resetRow(startRow, endRow, endColumn, this.currentRows);
		this.bestScore = 0x80000000;
		this.scanMaxRowBackward(startRow, endRow, endColumn, this.currentRows);
		int column = endColumn - 1;
		// the two row buffers swap roles on every column
		while (column >= startColumn) {
			this.fillBackwardRow(startRow, endRow, column, this.currentRows, this.previousRows);
			this.scanMaxRowBackward(startRow, endRow, column, this.previousRows);
			column--;
			if (!bypass) {
				if (column < startColumn) {
					return this.bestScore;
				}
				this.fillBackwardRow(startRow, endRow, column, this.previousRows, this.currentRows);
				this.scanMaxRowBackward(startRow, endRow, column, this.currentRows);
				column--;
			}
			if (bypass) {
				break;
			}
		}
		return this.bestScore;
	}

	/**
	 * Scans upward, so ties favour the highest row of the rightmost column.
	 */
	protected void scanMaxRowBackward(int from, int to, int column, int[][] rows) {
		boolean bypass = AffineGapAligner2.bypass;
		int row = to;
		while (row >= from) {
			if (rows[row][0] > this.bestScore) {
				this.bestScore = rows[row][0];
				this.maxIndex = row;
				this.maxPosition = column;
			}
			row--;
			if (bypass) {
				break;
			}
		}
	}

	protected void resetRow(int from, int to, int column, int[][] rows) {
		this.clearRow(from, to, column, rows);
	}

	/**
	 * Walks rows upward from a zero boundary at row to. The diagonal uses score(row, column) and
	 * is floored at zero, and each of the three scores starts from it.
	 */
	protected void fillBackwardRow(int from, int to, int column, int[][] previous, int[][] current) {
		boolean bypass = AffineGapAligner2.bypass;
		int[] target = this.lowerBounds;
		if (!bypass) {
			// restrict the row range to the band allowed for this column
			if (target != null && from < this.lowerBounds[column]) {
				from = this.lowerBounds[column];
			}
			target = this.upperBounds;
			if (target != null && this.upperBounds[column] < to) {
				to = this.upperBounds[column];
			}
			current[to][0] = 0;
			current[to][1] = 0;
			target = current[to];
		}
		target[2] = 0;
		for (int row = to - 1; row >= from; row--) {
			int[] cell = current[row];
			int diagonal = previous[row + 1][0] + this.scoreMatrix.score(row, column);
			if (bypass) {
				int best = diagonal;
				int candidate = current[row + 1][1] + this.gapOpen;
				if (candidate > best) {
					best = candidate;
				}
				cell[2] = best;
				AbstractDrawingNode.checkCounter++;
				break;
			}
			if (diagonal < 0) {
				diagonal = 0;
			}
			int best = diagonal;
			// The best score opens a gap, with gapOpen, from either neighbouring gap score; the
			// two gap scores below extend their own gap with gapExtend.
			int candidate = current[row + 1][1] + this.gapOpen;
			if (candidate > best) {
				best = candidate;
			}
			candidate = previous[row][2] + this.gapOpen;
			if (candidate > best) {
				best = candidate;
			}
			cell[0] = best;
			best = diagonal;
			candidate = current[row + 1][1] + this.gapExtend;
			if (candidate > best) {
				best = candidate;
			}
			cell[1] = best;
			best = diagonal;
			candidate = previous[row][2] + this.gapExtend;
			if (candidate > best) {
				best = candidate;
			}
			cell[2] = best;
		}
	}

	public int getMaxIndex() {
		return this.maxIndex;
	}

	/**
	 * Column of the best cell from the latest sweep.
	 */
	public int getMaxPosition() {
		return this.maxPosition;
	}
}

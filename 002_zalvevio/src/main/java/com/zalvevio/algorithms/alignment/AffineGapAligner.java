/*
 * Fills three dynamic-programming score tables for two alignments, with affine gap penalties and
 * end gaps that are free except near the ends, then traces back from the bottom-right cell to
 * build a merged alignment. M holds scores ending in an aligned column pair, X in a gap in the
 * first alignment and Y in a gap in the second. Each cell also records its predecessor's
 * coordinates and table (0 = M, 1 = X, 2 = Y), which drive the traceback. Column scores come from
 * residueScore, which averages substitution entries over all sequence pairs.
 */
package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;

import java.util.ArrayList;
import java.util.List;

/**
 * Aligns two alignment profiles with affine gap costs, scoring each column pair as the average of
 * substitution scores over all residue pairs.
 */
public class AffineGapAligner implements PairwiseAligner {
    
    /**
     * Penalties are subtracted from scores, so positive values lower the score; gapOpen is charged
     * on entering X or Y from another table and gapExtend on staying in the same one.
     */
    private float gapOpen;
    private float gapExtend;
    private Matrix substitutionMatrix;
    /**
     * Used only as the length of the penalized stretch at each end of the first and last row and
     * column; no diagonal band limits the cells that are filled.
     */
    private int bandWidth;

    /**
     * Create an aligner with the specified gap penalties and substitution matrix.
     */
    public AffineGapAligner(float gapOpen, float gapExtend, int bandWidth, Matrix substitutionMatrix) {
        this.gapOpen = gapOpen;
        this.gapExtend = gapExtend;
        this.substitutionMatrix = substitutionMatrix;
        this.bandWidth = bandWidth;
    }

    public void alignInto(AlignmentNode a1, AlignmentNode a2) {
        a1.copyFrom(align(a1, a2));
    }

    public AlignmentNode align(AlignmentNode a1, AlignmentNode a2) {
        // Handle cases where one or both of the alignments are null
        if (a1 == null && a2 == null) return null;
        if (a1 == null) return a2.duplicate();
        if (a2 == null) return a1.duplicate();

        Alignment _a1 = ((AlignmentResult) a1).getAlignment();
        Alignment _a2 = ((AlignmentResult) a2).getAlignment();
        if (_a1 == null) return a2.duplicate();
        if (_a2 == null) return a1.duplicate();
        
        // Three matrices: M (aligned columns), X (gap in the first alignment), Y (gap in the second alignment)
        int maxRowPos = _a1.getLength();
        int maxColPos = _a2.getLength();

        // The tables are sized length + 1 so that row 0 and column 0 stand for the empty prefix.
        float[][] M = new float[maxRowPos + 1][maxColPos + 1];
        float[][] X = new float[maxRowPos + 1][maxColPos + 1];
        float[][] Y = new float[maxRowPos + 1][maxColPos + 1];
        int[][] XrowPos = new int[maxRowPos + 1][maxColPos + 1];
        int[][] XcolPos = new int[maxRowPos + 1][maxColPos + 1];
        char[][] XmaxPo = new char[maxRowPos + 1][maxColPos + 1];
        int[][] YrowPos = new int[maxRowPos + 1][maxColPos + 1];
        int[][] YcolPos = new int[maxRowPos + 1][maxColPos + 1];
        char[][] YmaxPo = new char[maxRowPos + 1][maxColPos + 1];
        int[][] MrowPos = new int[maxRowPos + 1][maxColPos + 1];
        int[][] McolPos = new int[maxRowPos + 1][maxColPos + 1];
        char[][] MmaxPo = new char[maxRowPos + 1][maxColPos + 1];

        // The free-end-gap conditions below depend on it.
        int bandProtection = bandWidth;
        for (int rowPos = 0; rowPos <= maxRowPos; rowPos++)
            for (int colPos = 0; colPos <= maxColPos; colPos++) {
                // Every cell starts at negative infinity, so unreachable states never win a strict
                // comparison; only M[0][0] is seeded with 0.
                float maxValue = Float.NEGATIVE_INFINITY;

                M[rowPos][colPos] = Float.NEGATIVE_INFINITY;
                X[rowPos][colPos] = Float.NEGATIVE_INFINITY;
                Y[rowPos][colPos] = Float.NEGATIVE_INFINITY;

                if (rowPos == 0 && colPos == 0) {
                    M[rowPos][colPos] = 0;
                }
                if (colPos > 0) {
                    // gaps along the first and last row are not penalized, apart from the protected ends
                    boolean freeGap = (rowPos == 0 && colPos > bandProtection - 1) || (rowPos == maxRowPos && colPos < maxColPos - bandProtection);
                    // Uses <= on the last row where freeGap uses <, so at colPos == maxColPos -
                    // bandProtection a move from Y is free while moves from M and X are charged.
                    boolean freeGapFromY = (rowPos == 0 && colPos >= bandProtection) || (rowPos == maxRowPos && colPos <= maxColPos - bandProtection);
                    float maxV1 = freeGap ? M[rowPos][colPos - 1] : M[rowPos][colPos - 1] - gapOpen;
                    float maxV2 = freeGap ? X[rowPos][colPos - 1] : X[rowPos][colPos - 1] - gapExtend;
                    float maxV3 = freeGapFromY ? Y[rowPos][colPos - 1] : Y[rowPos][colPos - 1] - gapOpen;
                    // Strict > means that on a tie the earlier candidate keeps the cell, in the
                    // order M, then X, then Y; the same order holds in the Y and M blocks.
                    if (maxV1 > X[rowPos][colPos]) {
                        X[rowPos][colPos] = maxV1;
                        XrowPos[rowPos][colPos] = rowPos;
                        XcolPos[rowPos][colPos] = colPos - 1;
                        XmaxPo[rowPos][colPos] = 0;
                    }
                    if (maxV2 > X[rowPos][colPos]) {
                        X[rowPos][colPos] = maxV2;
                        XrowPos[rowPos][colPos] = rowPos;
                        XcolPos[rowPos][colPos] = colPos - 1;
                        XmaxPo[rowPos][colPos] = 1;
                    }
                    if (maxV3 > X[rowPos][colPos]) {
                        X[rowPos][colPos] = maxV3;
                        XrowPos[rowPos][colPos] = rowPos;
                        XcolPos[rowPos][colPos] = colPos - 1;
                        XmaxPo[rowPos][colPos] = 2;
                    }
                }
                if (rowPos > 0) {
                    // gaps along the first and last column are not penalized, apart from the protected ends
                    boolean freeGap = (colPos == 0 && rowPos >= bandProtection) || (colPos == maxColPos && rowPos < maxRowPos - bandProtection);
                    float maxV1 = freeGap ? M[rowPos - 1][colPos] : M[rowPos - 1][colPos] - gapOpen;
                    float maxV2 = freeGap ? X[rowPos - 1][colPos] : X[rowPos - 1][colPos] - gapOpen;
                    float maxV3 = freeGap ? Y[rowPos - 1][colPos] : Y[rowPos - 1][colPos] - gapExtend;
                    if (maxV1 > Y[rowPos][colPos]) {
                        Y[rowPos][colPos] = maxV1;
                        YrowPos[rowPos][colPos] = rowPos - 1;
                        YcolPos[rowPos][colPos] = colPos;
                        YmaxPo[rowPos][colPos] = 0;
                    }
                    if (maxV2 > Y[rowPos][colPos]) {
                        Y[rowPos][colPos] = maxV2;
                        YrowPos[rowPos][colPos] = rowPos - 1;
                        YcolPos[rowPos][colPos] = colPos;
                        YmaxPo[rowPos][colPos] = 1;
                    }
                    if (maxV3 > Y[rowPos][colPos]) {
                        Y[rowPos][colPos] = maxV3;
                        YrowPos[rowPos][colPos] = rowPos - 1;
                        YcolPos[rowPos][colPos] = colPos;
                        YmaxPo[rowPos][colPos] = 2;
                    }
                }
                if (rowPos > 0 && colPos > 0) {
                    // The M cell at (rowPos, colPos) scores column rowPos - 1 of the first
                    // alignment against column colPos - 1 of the second, because index 0 is the
                    // empty prefix.
                    maxValue = M[rowPos - 1][colPos - 1] + residueScore(_a1, _a2, rowPos - 1, colPos - 1);
                    if (maxValue > M[rowPos][colPos]) {
                        M[rowPos][colPos] = maxValue;
                        MrowPos[rowPos][colPos] = rowPos - 1;
                        McolPos[rowPos][colPos] = colPos - 1;
                        MmaxPo[rowPos][colPos] = 0;
                    }
                    maxValue = X[rowPos - 1][colPos - 1] + residueScore(_a1, _a2, rowPos - 1, colPos -1);
                    if (maxValue > M[rowPos][colPos]) {
                        M[rowPos][colPos] = maxValue;
                        MrowPos[rowPos][colPos] = rowPos - 1;
                        McolPos[rowPos][colPos] = colPos - 1;
                        MmaxPo[rowPos][colPos] = 1;
                    }
                    maxValue = Y[rowPos - 1][colPos - 1] + residueScore(_a1, _a2, rowPos - 1, colPos - 1);
                    if (maxValue > M[rowPos][colPos]) {
                        M[rowPos][colPos] = maxValue;
                        MrowPos[rowPos][colPos] = rowPos - 1;
                        McolPos[rowPos][colPos] = colPos - 1;
                        MmaxPo[rowPos][colPos] = 2;
                    }
                }
            }

        int row = maxRowPos;
        int col = maxColPos;
        // The traceback starts from whichever of the three tables scores best at the bottom-right
        // cell; a tie keeps M, then X.
        double max = M[row][col];
        int status = 0;
        if (X[row][col] > max) {
            max = X[row][col];
            status = 1;
        }
        if (Y[row][col] > max) {
            max = Y[row][col];
            status = 2;
        }

        // Entries are prepended while tracing backwards, so both lists end up in left-to-right
        // column order; -1 marks a gap on that side.
        List rowList = new ArrayList();
        List colList = new ArrayList();
        boolean[][] info;

        // Trace back one step at a time until the origin is reached
        while (true) {
            if (status == 0) {
                rowList.add(0, Integer.valueOf(row - 1));
                colList.add(0, Integer.valueOf(col - 1));
                // The stored table code selects which predecessor table to follow next; the
                // coordinates are read before row is overwritten, so col lookups still use the
                // current row.
                status = MmaxPo[row][col];
                int _row = MrowPos[row][col];
                col = McolPos[row][col];
                row = _row;
            } else if (status == 1) {
                rowList.add(0, Integer.valueOf(-1));
                colList.add(0, Integer.valueOf(col - 1));
                status = XmaxPo[row][col];
                int _row = XrowPos[row][col];
                col = XcolPos[row][col];
                row = _row;
            } else if (status == 2) {
                rowList.add(0, Integer.valueOf(row - 1));
                colList.add(0, Integer.valueOf(-1));
                status = YmaxPo[row][col];
                int _row = YrowPos[row][col];
                col = YcolPos[row][col];
                row = _row;
            }
            // Every step reduces row, col or both, so the loop stops once it reaches the origin
            // that M[0][0] seeds.
            if (row == 0 && col == 0) {
                info = new boolean[2][rowList.size()];
                for (int k = 0; k < rowList.size(); k++) {
                    // A flag is true where that side contributes a real column and false where the
                    // step inserted a gap.
                    info[0][k] = ((Integer) rowList.get(k)).intValue() >= 0;
                    info[1][k] = ((Integer) colList.get(k)).intValue() >= 0;
                }
                // Passes the two source alignments, the first entries of both lists and the
                // per-step flags to the factory.
                Alignment res = FactoryManager.getInstance().getAlignmentFactory().createAlignment(new Alignment[]{_a1, _a2}, new int[]{((Integer) rowList.get(0)).intValue(), ((Integer) colList.get(0)).intValue()}, info);
                return new AlignmentResult(res);
            }
        }
    }

    /**
     * Averages matrix entries over every pair of sequences in the two columns (the sum divided by
     * the number of pairs); gap positions and residue indexes outside the alphabet add nothing.
     */
    private float residueScore(Alignment a1, Alignment a2, int rowPos, int colPos) {
        // The alphabet size is taken from the first sequence of the first alignment and bounds
        // valid residue indexes for both sides.
        byte values = (byte) a1.getSequence(0).getAlphabet().size();
        int[] posInA1 = a1.getSequencePositions(rowPos);
        int[] posInA2 = a2.getSequencePositions(colPos);
        float score = 0;
        for (int i = 0; i < posInA1.length; i++) {
            for (int j = 0; j < posInA2.length; j++) {
                // A negative position marks a gap in sequence i, so the whole inner loop for that
                // sequence is left; a gap in sequence j skips only that pair.
                if (posInA1[i] < 0)
                    break;
                if (posInA2[j] < 0)
                    continue;
                byte ch1 = a1.getSequence(i).getResidueIndexAt(posInA1[i]);
                byte ch2 = a2.getSequence(j).getResidueIndexAt(posInA2[j]);
                if (ch1 < 0 || ch1 >= values)
                    continue;
                if (ch2 < 0 || ch2 >= values)
                    continue;
                score += substitutionMatrix.getEntry(ch1, ch2);
            }
        }
        // The divisor counts all pairs, gaps included. For columns with positions {4, -1} and {7,
        // 2, -1}, only two pairs are scored, yet their sum is divided by 6.
        return score / (posInA1.length * posInA2.length);
    }
}

/*
 * Scores column pairs of two alignments for a linear-space aligner. Each set method reads its
 * alignment once into a table indexed by column and then by sequence. entryAt combines one column
 * from each table, and createResult builds the joined alignment from both inputs. Both set methods
 * must run before any length or score is asked for, because the tables start out null.
 */
package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;

/**
 * Scores a pair of columns of two alignments as the sum, over all pairs of residues in them, of
 * the entries of an integer substitution matrix indexed by residue; gaps and residues outside the
 * matrix add nothing.
 */
public class MatrixScoring implements AlignmentContext {
    /**
     * Both axes are indexed by residue byte, and entryAt uses the row count as the upper bound for
     * both indices.
     */
    private final int[][] matrix;
    private Alignment first;
    private Alignment second;
    private byte[][] firstResidues;
    private byte[][] secondResidues;

    public MatrixScoring(int[][] matrix) {
        this.matrix = matrix;
    }

    public void setFirstAlignment(Alignment alignment) {
        first = alignment;
        firstResidues = readResidues(alignment);
    }

    public void setSecondAlignment(Alignment alignment) {
        second = alignment;
        secondResidues = readResidues(alignment);
    }

    private static byte[][] readResidues(Alignment alignment) {
        // [column][sequence]
        byte[][] residues = new byte[alignment.getLength()][alignment.getSequenceCount()];
        for (int s = 0; s < alignment.getSequenceCount(); s++) {
            // The iterator gives one sequence's residues in column order, so the table is filled
            // one sequence index at a time.
            MovableByteIterator it = alignment.getResidueIterator(s);
            for (int c = 0; c < residues.length; c++) {
                residues[c][s] = it.next();
            }
        }
        return residues;
    }

    public int getFirstLength() {
        return firstResidues.length;
    }

    public int getSecondLength() {
        return secondResidues.length;
    }

    /**
     * Example: column posA holding 0, 2 and -1 against column posB holding 1 scores matrix[0][1] +
     * matrix[2][1]. The -1 fails the bound check and is skipped.
     */
    public int entryAt(int posA, int posB) {
        int score = 0;
        for (byte a : firstResidues[posA]) {
            if (a < 0 || a >= matrix.length) continue;
            for (byte b : secondResidues[posB]) {
                if (b < 0 || b >= matrix.length) continue;
                score += matrix[a][b];
            }
        }
        return score;
    }

    public Object createResult(int[] starts, boolean[][] present) {
        // The inputs are passed in first, second order, matching the rows and columns of the
        // aligned path.
        return FactoryManager.getInstance().getAlignmentFactory().createAlignment(new Alignment[] {first, second}, starts, present);
    }

    public void report(Object message) {
        System.err.println(message);
    }

    public void emit(Object output) {
        System.out.println(output);
    }
}

/*
 * Builds alignments in two ways: from plain sequences laid out without gaps, or by stacking the
 * rows of several alignments into one shared column grid. Both ways build a residue-or-gap flag
 * matrix with one row per sequence and pass it with the sequences to AlignmentImpl.
 */
package com.zalvevio.datatypes.bioinformatics.alignment;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentFactory;

import java.util.Arrays;

public class AlignmentFactoryImpl implements AlignmentFactory {

    /**
     * Each row is all residues and as long as its sequence, so rows can differ in length; a single
     * sequence also gives the alignment its name.
     */
    public Alignment createAlignment(Sequence[] sequences) {
        boolean[][] residues = new boolean[sequences.length][];
        for (int i = 0; i < sequences.length; i++) {
            residues[i] = new boolean[sequences[i].getLength()];
            Arrays.fill(residues[i], true);
        }
        AlignmentImpl alignment = new AlignmentImpl(sequences, residues);
        if (sequences.length == 1) {
            alignment.setName(sequences[0].getName());
        }
        return alignment;
    }

    public Alignment createAlignment(Alignment[] alignments, int[] starts, boolean[][] present) {
        int count = 0;
        for (Alignment alignment : alignments) {
            count += alignment.getSequenceCount();
        }
        // The column count comes from the first presence row, so present must have at least one
        // row.
        int columns = present[0].length;
        Sequence[] sequences = new Sequence[count];
        boolean[][] residues = new boolean[count][columns];
        int row = 0;
        for (int a = 0; a < alignments.length; a++) {
            Alignment alignment = alignments[a];
            // A negative start is clamped to 0. Each column whose presence flag is true takes the
            // next source column, so start 2 with flags {false, true, true} maps source columns 2
            // and 3 to columns 1 and 2, and column 0 stays a gap.
            int column = Math.max(0, starts[a]);
            for (int c = 0; c < columns; c++) {
                if (present[a][c]) {
                    int[] positions = alignment.getSequencePositions(column++);
                    for (int s = 0; s < positions.length; s++) {
                        // A negative source position counts as a gap, and a position of 0 or more
                        // counts as a residue.
                        residues[row + s][c] = positions[s] >= 0;
                    }
                }
            }
            for (int s = 0; s < alignment.getSequenceCount(); s++) {
                sequences[row + s] = alignment.getSequence(s);
            }
            row += alignment.getSequenceCount();
        }
        return new AlignmentImpl(sequences, residues);
    }
}

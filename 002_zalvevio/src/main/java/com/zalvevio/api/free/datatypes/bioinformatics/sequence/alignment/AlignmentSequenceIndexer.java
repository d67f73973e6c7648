package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;

/**
 * Converts between the positions of one row's sequence and the columns of the alignment.
 */
public class AlignmentSequenceIndexer implements BasicIndexer {
    private final Alignment alignment;
    private final int sequence;

    public AlignmentSequenceIndexer(Alignment alignment, int sequence) {
        this.alignment = alignment;
        this.sequence = sequence;
    }

    /** The column of the residue at the sequence position. */
    public int getAlignmentPosition(int sequencePosition) {
        // Scans every column, so each call costs time proportional to the alignment length.
        for (int column = 0; column < alignment.getLength(); column++) {
            if (alignment.getSequencePositions(column)[sequence] == sequencePosition) {
                return column;
            }
        }
        // -1 when no column holds that sequence position, e.g. when it lies beyond the sequence.
        return -1;
    }

    /** The sequence position of the column's residue; negative for a gap. */
    public int getSequencePosition(int alignmentPosition) {
        // Each column holds one sequence position per row; this picks this row's entry.
        return alignment.getSequencePositions(alignmentPosition)[sequence];
    }
}

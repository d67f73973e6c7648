package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

/**
 * Maps between the positions of a sequence and the columns of a gapped view of it.
 */
public interface BasicIndexer {

    /** The column of a sequence position. */
    int getAlignmentPosition(int sequencePosition);

    /** The sequence position at a column (the next residue's when the column is a gap). */
    int getSequencePosition(int alignmentPosition);
}

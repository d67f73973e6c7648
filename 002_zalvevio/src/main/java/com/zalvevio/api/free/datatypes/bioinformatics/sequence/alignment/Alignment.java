package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment;

import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.clc.datatypes.bioinformatics.alignment.AlignedSequenceData;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import javax.swing.undo.UndoableEdit;

/**
 * Sequences aligned in columns. A row shorter than the alignment reads as gaps at its end.
 */
public interface Alignment extends ClcObject {

    /** The number of columns. */
    int getLength();

    /**
     * The number of rows.
     */
    int getSequenceCount();

    /**
     * The sequence of the row, by the same index as the other row methods.
     */
    Sequence getSequence(int index);

    /**
     * The position in each sequence of its residue in the column; a gap gives a negative value,
     * -(number of the sequence's residues before the column) - 1.
     */
    int[] getSequencePositions(int column);

    /** The residues of a row as symbols (indices in the alphabet), column by column; -1 for a gap. */
    MovableByteIterator getResidueIterator(int sequence);

    /**
     * The aligned data of one row.
     */
    AlignedSequenceData getAlignedSequenceData(int sequence);

    /**
     * Replaces the columns start (inclusive) to end (exclusive) of one row by residue (true) and
     * gap (false) columns; the edit is recorded for undo.
     */
    UndoableEdit replacePositions(int sequence, int start, int end, boolean[] isResidue);

    /**
     * The selected part of the alignment.
     */
    AlignmentSelection getSelection();
}

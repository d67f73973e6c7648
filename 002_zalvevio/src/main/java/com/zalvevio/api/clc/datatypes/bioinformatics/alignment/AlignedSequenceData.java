package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

import com.zalvevio.api.base.util.iterator.IntegerIterator;
import com.zalvevio.api.base.util.iterator.MovableIntegerIterator;

import javax.swing.undo.UndoableEdit;

/**
 * Where the residues and gaps of one sequence lie in the columns of an alignment.
 */
public interface AlignedSequenceData extends Cloneable {

    /** The number of alignment columns. */
    int getLength();

    /**
     * The position in the sequence of the residue in the given column; a gap gives a negative
     * value, -(number of residues before the column) - 1.
     */
    int getSequencePosition(int position);

    /**
     * Replaces the columns startingPosition (inclusive) to endingPosition (exclusive) by the given
     * residue (true) and gap (false) columns.
     *
     * @return the edit that undoes the change
     */
    UndoableEdit replacePositions(int startingPosition, int endingPosition, boolean[] isResidue);

    /** Residue (true) or gap (false) for the columns startingPosition to endingPosition (exclusive). */
    boolean[] getResidues(int startingPosition, int endingPosition);

    /** The lengths of the runs of residues and gaps, alternating, starting with residues. */
    IntegerIterator getAlternatingResidueGapCountIterator();

    /** The sequence positions (see {@link #getSequencePosition}) of the columns in turn. */
    MovableIntegerIterator getSequencePositionIterator();

    /**
     * Redeclared public because Object.clone is protected. Since the interface extends Cloneable,
     * implementations can call super.clone() without CloneNotSupportedException.
     */
    Object clone();
}

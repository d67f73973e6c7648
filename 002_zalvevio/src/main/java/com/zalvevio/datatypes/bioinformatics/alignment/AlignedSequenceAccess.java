package com.zalvevio.datatypes.bioinformatics.alignment;

import com.zalvevio.api.base.util.iterator.MovableBooleanIterator;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.clc.datatypes.bioinformatics.alignment.AlignedSequenceData;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * One row of an alignment: a sequence and where its residues lie in the columns.
 */
public interface AlignedSequenceAccess {

    Sequence getSequence();

    AlignedSequenceData getData();

    /** Residues column by column, -1 for a gap. */
    MovableByteIterator getResidues();

    /** Symbols column by column, -1 for a gap. */
    MovableByteIterator getSymbols();

    /** Residue (true) or gap (false) column by column. */
    MovableBooleanIterator getStrands();
}

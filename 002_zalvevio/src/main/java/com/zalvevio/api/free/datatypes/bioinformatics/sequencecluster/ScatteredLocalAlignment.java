package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * A match of a read (or read pair) on the reference of a read mapping, in one or more pieces.
 */
public interface ScatteredLocalAlignment extends CompoundLocalAlignment {

    /**
     * The start on the reference, included.
     */
    int getMainStartPosition();

    /**
     * The end on the reference, excluded.
     */
    int getMainEndPosition();

    /** The start of the match on the read (on the left mate for a pair). */
    int getMatchStartPosition();

    /** The end of the match on the read, excluded. */
    int getMatchEndPosition();

    /** The reference positions spanned, from the first start to the last end. */
    int getMainSpanSize();

    BasicSequence getBasicSequence();

    Sequence getSequence();

    /** The 1-based index of the read group in the mapping's read groups; 0 if none. */
    int getReadGroupIndex();

    /** How many places the read matched equally well. */
    int getMultiMatchCount();

    /** The id of the read (the id of its sequence). */
    String getId();

    /**
     * The object that holds this match.
     */
    ClcObject getContainerObject();

    void setContainerObject(ClcObject container);

    /**
     * Compares the contents of the two matches.
     */
    boolean sameContentsAs(ScatteredLocalAlignment other);
}

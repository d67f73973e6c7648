package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import java.util.Set;

/**
 * The alignment of one ungapped-in-reference stretch of a read to the reference ("main")
 * sequence: start and end on both, and per alignment column whether each side has a residue
 * there (false is a gap).
 */
public interface BasicLocalAlignment {

    /**
     * The start on the reference, included.
     */
    int getMainStartPosition();

    /** The end on the reference, excluded. */
    int getMainEndPosition();

    /**
     * The start on the read, included.
     */
    int getMatchStartPosition();

    /** The end on the read, excluded. */
    int getMatchEndPosition();

    /** The number of alignment columns. */
    int getMatchLength();

    /** For the alignment columns from {@code from} to {@code to}, whether the reference has a residue. */
    boolean[] getMainResidues(int from, int to);

    /** For the alignment columns from {@code from} to {@code to}, whether the read has a residue. */
    boolean[] getMatchResidues(int from, int to);

    /**
     * For example, REVERSE when the read is aligned reverse complemented.
     */
    Set<AlignmentFlag> getFlags();
}

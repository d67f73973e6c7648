package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;

/**
 * The two alignments (or single sequences, as one-row alignments) being aligned: their lengths,
 * the score of each pair of their columns, and the alignment made from a path.
 */
public interface AlignmentContext {

    void setFirstAlignment(Alignment alignment);

    void setSecondAlignment(Alignment alignment);

    /**
     * AlignmentMatrixBase sizes its row buffers by this length plus one.
     */
    int getFirstLength();

    int getSecondLength();

    /** The score of aligning column posA of the first alignment with column posB of the second. */
    int entryAt(int posA, int posB);

    /**
     * Joins the two alignments.
     *
     * @param starts the first column of each alignment that takes part
     * @param present for each alignment and each column of the result, whether the alignment
     *                gives its next column (true) or a gap (false)
     */
    Object createResult(int[] starts, boolean[][] present);

    /** Passes on a message about the work in progress. */
    void report(Object message);

    /** Passes on an output of the work. */
    void emit(Object output);
}

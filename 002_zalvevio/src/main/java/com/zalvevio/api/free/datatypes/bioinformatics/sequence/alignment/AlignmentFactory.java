package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * Makes alignments.
 */
public interface AlignmentFactory {

    /** The sequences as rows, each its residues in order (no gaps). */
    Alignment createAlignment(Sequence[] sequences);

    /**
     * Joins alignments along a path.
     *
     * @param alignments the alignments joined
     * @param starts the first column of each alignment that takes part (negative counts as 0)
     * @param present per alignment and per column of the result: whether the alignment gives its
     *                next column (true) or a column of gaps (false)
     */
    Alignment createAlignment(Alignment[] alignments, int[] starts, boolean[][] present);
}

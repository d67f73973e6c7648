/*
 * Cuts one read's columns into stretches at the given column indices. Each stretch is placed on
 * the reference after skipping the preceding gap length, and the stretches are handed to the plain
 * match.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;

/**
 * The stored match of a spliced read: the reference is skipped (by {@code gapLengths[i]} bases)
 * before the alignment columns {@code gapStarts[i]}, which splits the match into stretches.
 */
class PackedSplicedLocalAlignment extends PackedLocalAlignment {

    private static final long serialVersionUID = 1L;

    PackedSplicedLocalAlignment(BasicSequence sequence, int multiMatchCount, int referenceStart, boolean[] allMainResidues,
            int matchStart, boolean[] matchResidues, int[] gapStarts, int[] gapLengths) {
        super(sequence, multiMatchCount, split(referenceStart, allMainResidues, matchStart, matchResidues, gapStarts, gapLengths));
    }

    /**
     * gapStarts must be ascending column indices within the columns. Example: start 100, 10 fully
     * matched columns, gapStarts {4} and gapLengths {500} give stretches at reference 100-104 and
     * 604-610, with read positions 0-4 and 4-10 when matchStart is 0.
     */
    private static PackedSegment[] split(int referenceStart, boolean[] main, int matchStart, boolean[] match, int[] gapStarts, int[] gapLengths) {
        List<PackedSegment> segments = new ArrayList<PackedSegment>();
        int column = 0;
        int reference = referenceStart;
        int read = matchStart;
        for (int g = 0; g <= gapStarts.length; g++) {
            int end = g < gapStarts.length ? gapStarts[g] : main.length;
            // Two skips at the same column make an empty stretch, which is left out while both gap
            // lengths still apply.
            if (column < end) {
                boolean[] mainPart = Arrays.copyOfRange(main, column, end);
                boolean[] matchPart = Arrays.copyOfRange(match, column, end);
                segments.add(new PackedSegment(reference, mainPart, read, matchPart, false));
                reference += PackedSegment.count(mainPart);
                // Skips cost no read bases, so only the stretch's read flags move the read
                // position.
                read += PackedSegment.count(matchPart);
                column = end;
            }
            if (g < gapStarts.length) {
                reference += gapLengths[g];
            }
        }
        return segments.toArray(new PackedSegment[0]);
    }
}

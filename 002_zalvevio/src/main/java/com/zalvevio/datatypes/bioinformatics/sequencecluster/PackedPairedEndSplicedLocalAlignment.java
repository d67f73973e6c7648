/*
 * Builds a pair match whose mates are each split at their reference skips into several stretches.
 * All other behaviour is that of the plain pair match.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;

/**
 * The stored match of a read pair whose mates may be spliced.
 */
class PackedPairedEndSplicedLocalAlignment extends PackedPairedEndLocalAlignment {

    private static final long serialVersionUID = 1L;

    PackedPairedEndSplicedLocalAlignment(int multiMatchCount, BasicSequence sequence1, int referenceStart1, boolean[] allMainResidues1,
            int matchStart1, boolean[] matchResidues1, int[] gapStarts1, int[] gapLengths1, BasicSequence sequence2, int referenceStart2,
            boolean[] allMainResidues2, int matchStart2, boolean[] matchResidues2, int[] gapStarts2, int[] gapLengths2) {
        // Each mate is split by its own gap starts and lengths before the parent constructor marks
        // mate 1 and orders the two mates by reference start.
        super(multiMatchCount,
                new PackedSplicedLocalAlignment(sequence1, multiMatchCount, referenceStart1, allMainResidues1, matchStart1, matchResidues1,
                        gapStarts1, gapLengths1),
                new PackedSplicedLocalAlignment(sequence2, multiMatchCount, referenceStart2, allMainResidues2, matchStart2, matchResidues2,
                        gapStarts2, gapLengths2));
    }
}

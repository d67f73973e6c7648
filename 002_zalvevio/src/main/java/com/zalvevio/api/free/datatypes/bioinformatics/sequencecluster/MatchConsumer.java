/*
 * Receives the matches of a mapping one by one. A match can come as a mapper descriptor, as a
 * ready-made alignment, or as start positions with per-column residue flags, and it can be spliced
 * or paired. Each add method returns an alignment, and cleanup ends the consumer's use.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupIndexer;

/**
 * Takes the matches of a mapping, one at a time. The residue arrays give, per alignment column,
 * whether the reference ("main") and the read have a residue there.
 */
public interface MatchConsumer {

    ScatteredLocalAlignment addMatch(BasicSequence sequence, MatchDescriptor descriptor);

    PairedEndLocalAlignment addPairedMatch(BasicSequence sequence1, MatchDescriptor descriptor1,
            BasicSequence sequence2, MatchDescriptor descriptor2);

    /**
     * referenceStart and matchStart are where the match begins on the reference and on the read.
     * multiMatchCount is how many places the read matched equally well.
     */
    LocalAlignment addMatch(BasicSequence sequence, int multiMatchCount, int referenceStart,
            boolean[] allMainResidues, int matchStart, boolean[] matchResidues);

    LocalAlignment addMatch(BasicSequence sequence, int multiMatchCount, BasicLocalAlignment alignment);

    /**
     * Like the flag-based addMatch, with the reference gaps of a spliced read added as arrays of
     * starts and lengths.
     */
    LocalAlignment addSplicedMatch(BasicSequence sequence, int multiMatchCount, int referenceStart,
            boolean[] allMainResidues, int matchStart, boolean[] matchResidues, int[] gapStarts, int[] gapLengths);

    PairedEndLocalAlignment addPairedSpliceMatch(int multiMatchCount,
            BasicSequence sequence1, int referenceStart1, boolean[] allMainResidues1, int matchStart1,
            boolean[] matchResidues1, int[] gapStarts1, int[] gapLengths1,
            BasicSequence sequence2, int referenceStart2, boolean[] allMainResidues2, int matchStart2,
            boolean[] matchResidues2, int[] gapStarts2, int[] gapLengths2);

    PairedEndLocalAlignment addPairedMatch(int multiMatchCount,
            BasicSequence sequence1, int referenceStart1, boolean[] allMainResidues1, int matchStart1,
            boolean[] matchResidues1,
            BasicSequence sequence2, int referenceStart2, boolean[] allMainResidues2, int matchStart2,
            boolean[] matchResidues2);

    ScatteredLocalAlignment addCloneOf(ScatteredLocalAlignment alignment);

    ScatteredLocalAlignment addCloneOf(ScatteredLocalAlignment alignment, int sequenceId);

    int getMatchCount();

    int getReadCount();

    /** @deprecated use {@link #cleanup()} */
    @Deprecated
    void dispose();

    /** Drops what was collected; the consumer is not used after this. */
    void cleanup();

    /**
     * Read groups are numbered from 1 here, with 0 for none, matching what
     * ScatteredLocalAlignment.getReadGroupIndex reports.
     */
    ReadGroupIndexer getReadGroupIndexer();
}

package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

/**
 * A match as a mapper reports it: the packed alignment ({@link cas.CasTools}), where it starts on
 * the reference, and for spliced matches the reference gaps.
 */
public interface MatchDescriptor {

    /**
     * The packed alignment, as CasTools reads it.
     */
    byte[] getMatchData();

    /** The alignment columns before which the reference is skipped, or null if not spliced. */
    int[] getGapPositions();

    /**
     * The length of each reference gap at the matching getGapPositions index.
     */
    int[] getGapSizes();

    /**
     * How many places the read matched equally well.
     */
    int getMultiMatchCount();

    /**
     * Where the match starts on the reference.
     */
    int getReferencePosition();
}

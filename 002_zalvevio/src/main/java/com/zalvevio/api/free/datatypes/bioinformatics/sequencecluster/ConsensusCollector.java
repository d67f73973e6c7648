package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * Takes the residues the reads of a cluster have at each alignment column, to make a consensus.
 */
public interface ConsensusCollector {

    /** The scores given for reads without quality scores. */
    byte[] NO_QUALITY_SCORES = new byte[0];

    /**
     * Gives the reference and the layout of the matches that will be collected.
     */
    void init(Sequence mainSequence, GlobalAlignment alignment);

    /** The next match starts at the alignment column. */
    void startMatch(int column);

    /**
     * Whether collectChildConsensus makes use of the scores it is given.
     */
    boolean usesQualityScores();

    /**
     * The residues of one child of a match: {@code readPositions[k]} is the read position at
     * column {@code start + k} (-1 for a gap), {@code symbols} the read's residues.
     */
    void collectChildConsensus(byte[] symbols, int start, int[] readPositions, int weight, byte[] scores);
}

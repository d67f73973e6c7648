package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * Reads laid out on a main (reference or consensus) sequence.
 */
public interface SequenceCluster {

    Sequence getMainSequence();

    int getMainSequenceLength();

    MatchList getMatchList();
}

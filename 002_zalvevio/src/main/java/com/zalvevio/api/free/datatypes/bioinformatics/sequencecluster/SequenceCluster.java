package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * Reads laid out on a main sequence (a contig, or a reference with its reads): the matches of a
 * {@link MatchList} together with the sequence they are on.
 */
public interface SequenceCluster extends MatchList {

    /**
     * The sequence the matches lie on.
     */
    Sequence getMainSequence();
}

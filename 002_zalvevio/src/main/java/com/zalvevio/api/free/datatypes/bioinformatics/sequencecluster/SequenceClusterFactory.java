package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

/**
 * Makes read mappings and copies of matches.
 */
public interface SequenceClusterFactory {

    /** A builder of a mapping on a reference of length {@code referenceLength}. */
    MatchListBuilder createMatchListBuilder(int referenceLength);

    /** A builder of a cluster (e.g. a contig) of matches on {@code mainSequence}. */
    SequenceClusterBuilder createSequenceClusterBuilder(com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence mainSequence);

    /**
     * A list of the clusters (and the sequences of empty ones) of a de novo assembly, or of a
     * mapping to several references.
     */
    SequenceClusterList createSequenceClusterList(boolean deNovo, java.util.List<? extends com.zalvevio.api.free.datatypes.ClcObject> clusters);

    /**
     * A copy of the match for the same read.
     */
    ScatteredLocalAlignment createLocalAlignment(ScatteredLocalAlignment alignment);

    /** A copy of the match for the read with the given sequence id (its index in the input). */
    ScatteredLocalAlignment createLocalAlignment(ScatteredLocalAlignment alignment, int sequenceId);
}

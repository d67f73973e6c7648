package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.annotation;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;

/**
 * A read that stands for several identical reads carries their number as its weight.
 */
public final class MatchWeightAnnotation {

    /** The annotation key of a read's weight (an Integer). */
    public static final String KEY = MatchWeightAnnotation.class.getName();

    /**
     * Holds static members only.
     */
    private MatchWeightAnnotation() {
    }

    /** Whether the reads of the cluster carry weights (its first read tells). */
    public static boolean getMatchesHaveWeights(SequenceCluster cluster) {
        // Only the first read is looked at, on the view that all reads carry weights or none do.
        // An empty cluster gives false.
        return cluster.getMatchCount() > 0 && cluster.getMatch(0).getBasicSequence().getAnnotation(KEY) != null;
    }

    /** The read's weight; 1 if it has none. */
    public static int getWeight(BasicSequence read) {
        Object weight = read.getAnnotation(KEY);
        // A missing annotation, or a value that is not an Integer, counts as weight 1.
        return weight instanceof Integer ? (Integer) weight : 1;
    }
}

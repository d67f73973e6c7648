package com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.datatypes.bioinformatics.sequence.trace.TraceAnnotations;

/**
 * Reads the quality scores of a sequence (kept as its trace annotations).
 */
public final class TraceDataTools {

    /**
     * Holds static helpers only.
     */
    private TraceDataTools() {
    }

    /**
     * Whether the sequence's trace annotations hold quality scores.
     */
    public static boolean hasQualityScores(BasicSequence sequence) {
        return TraceAnnotations.hasQualityScores(sequence);
    }

    /** The quality score of each residue. */
    public static byte[] getAllQualityScores(BasicSequence sequence) {
        // Test hasQualityScores first for sequences that may have no scores.
        return TraceAnnotations.getQualityScores(sequence).getConfidence();
    }
}

/*
 * Gives the per-residue quality scores of a sequence in forward order, reading them from its trace
 * annotations and reversing them when they are stored reversed.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.qualityscores.QualityScores;
import com.zalvevio.datatypes.bioinformatics.sequence.trace.TraceAnnotations;

/**
 * Reads the quality scores of a sequence (kept as its trace annotations).
 */
public final class TraceDataTools {

    private TraceDataTools() {
    }

    public static boolean hasQualityScores(BasicSequence sequence) {
        return TraceAnnotations.hasQualityScores(sequence);
    }

    /** The quality score of each residue. */
    public static byte[] getAllQualityScores(BasicSequence sequence) {
        QualityScores qualityScores = TraceAnnotations.getQualityScores(sequence);
        byte[] scores = qualityScores.getConfidence();
        if (!qualityScores.isReverse()) {
            return scores;
        }
        // Reverse storage becomes a new forward array, for example {10, 20, 30} becomes {30, 20,
        // 10}. In the forward case the confidence array is returned just as getConfidence gave it.
        byte[] forward = new byte[scores.length];
        for (int i = 0; i < scores.length; i++) {
            forward[i] = scores[scores.length - 1 - i];
        }
        return forward;
    }
}

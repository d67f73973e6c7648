package com.zalvevio.datatypes.bioinformatics.sequence.trace;

import java.io.Serializable;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.qualityscores.QualityScores;

/**
 * Trace data as older versions stored it: trace and confidence in one annotation.
 */
public class OldTraceData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Java serialization reads stored objects by field name and type, so these fields must stay as
     * they are.
     */
    int[] baseCallPositions;
    short[][] traces;
    byte[] confidence;
    boolean reverse;

    TraceDataImpl getNuTraceDataObject() {
        // Only the positions and traces carry over; the confidence goes to getQualityScoresObject.
        return new TraceDataImpl(baseCallPositions, traces);
    }

    /** The confidence as quality scores, or null when none was stored. */
    QualityScores getQualityScoresObject() {
        return confidence == null ? null : new QualityScores(confidence, reverse);
    }
}

package com.zalvevio.api.base.tools;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * Says which sequences a tool takes.
 */
public interface SequenceEvaluator {

    /**
     * True to take the sequence, false to leave it out.
     */
    boolean keep(Sequence sequence);
}

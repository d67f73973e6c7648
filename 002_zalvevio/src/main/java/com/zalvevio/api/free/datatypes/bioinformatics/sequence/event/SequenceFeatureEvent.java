package com.zalvevio.api.free.datatypes.bioinformatics.sequence.event;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * Features were added to or removed from the sequence.
 */
public class SequenceFeatureEvent extends SequenceEvent {

    private static final long serialVersionUID = 1L;

    /**
     * The source is the sequence, read back through getSequence.
     */
    public SequenceFeatureEvent(Sequence sequence) {
        super(sequence);
    }
}

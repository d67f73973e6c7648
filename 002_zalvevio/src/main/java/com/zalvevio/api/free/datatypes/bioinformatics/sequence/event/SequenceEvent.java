/*
 * Base for sequence events: the sequence is stored as the event source and cast back on request.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.event;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

/**
 * An event fired by a sequence.
 */
public class SequenceEvent extends ObjectEvent {

    private static final long serialVersionUID = 1L;

    public SequenceEvent(Sequence sequence) {
        super(sequence);
    }

    /**
     * This relies on the constructor having stored a Sequence as the source.
     */
    public Sequence getSequence() {
        return (Sequence) getSource();
    }
}

/*
 * Signals a changed sequence selection; it adds no data, so only its class sets it apart from
 * other sequence events.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.event;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * The selection of the sequence changed.
 */
public class SequenceSelectionChangedEvent extends SequenceEvent {

    private static final long serialVersionUID = 1L;

    public SequenceSelectionChangedEvent(Sequence sequence) {
        super(sequence);
    }
}

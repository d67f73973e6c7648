/*
 * Marks a reordering of an alignment's rows; the event carries nothing but its source.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.events;

import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

/**
 * The rows of an alignment were reordered.
 */
public class AlignmentSequencesPermutedEvent extends ObjectEvent {
    private static final long serialVersionUID = 1L;

    /**
     * No check is made on the source's type.
     */
    public AlignmentSequencesPermutedEvent(Object source) {
        super(source);
    }
}

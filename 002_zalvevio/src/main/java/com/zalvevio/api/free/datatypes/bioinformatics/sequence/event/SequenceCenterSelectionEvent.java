package com.zalvevio.api.free.datatypes.bioinformatics.sequence.event;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * Views should bring the selection of the sequence into the middle.
 */
public class SequenceCenterSelectionEvent extends SequenceEvent {

    private static final long serialVersionUID = 1L;

    /**
     * The source is the sequence, read back through getSequence.
     */
    public SequenceCenterSelectionEvent(Sequence sequence) {
        super(sequence);
    }
}

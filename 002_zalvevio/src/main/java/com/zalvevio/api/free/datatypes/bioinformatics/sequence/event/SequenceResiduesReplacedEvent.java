package com.zalvevio.api.free.datatypes.bioinformatics.sequence.event;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * Residues of the sequence were changed, added or removed.
 */
public class SequenceResiduesReplacedEvent extends SequenceEvent {

    private static final long serialVersionUID = 1L;

    /**
     * The source is the sequence, read back through getSequence.
     */
    public SequenceResiduesReplacedEvent(Sequence sequence) {
        super(sequence);
    }
}

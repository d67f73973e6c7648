package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

/**
 * Makes sequences.
 */
public interface SequenceFactory {

    /**
     * A fresh builder for each sequence.
     */
    SequenceBuilder createBuilder();

    /** A sequence with the residues, name and annotations of a basic sequence. */
    Sequence createSequence(BasicSequence basicSequence);
}

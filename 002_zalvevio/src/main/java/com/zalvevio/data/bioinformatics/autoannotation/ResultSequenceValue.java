package com.zalvevio.data.bioinformatics.autoannotation;

/**
 * The stored fields of ResultSequence.
 */
public class ResultSequenceValue extends AbstractReferenceToSequenceValue {

    /**
     * A fixed id: changing it makes stored values of this class unreadable.
     */
    private static final long serialVersionUID = 1L;
}

package com.zalvevio.data.bioinformatics.autoannotation;

/**
 * The stored fields of QuerySequence.
 */
public class QuerySequenceValue extends AbstractReferenceToSequenceValue {

    /**
     * A fixed id: changing it makes stored values of this class unreadable.
     */
    private static final long serialVersionUID = 1L;
}

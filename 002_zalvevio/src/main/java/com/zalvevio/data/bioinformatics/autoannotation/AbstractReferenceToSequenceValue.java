package com.zalvevio.data.bioinformatics.autoannotation;

/**
 * The stored fields of a reference to a sequence.
 */
public class AbstractReferenceToSequenceValue extends AbstractReferenceToClcObjectValue {

    /**
     * It has no fields beyond those of AbstractReferenceToClcObjectValue.
     */
    private static final long serialVersionUID = 1L;
}

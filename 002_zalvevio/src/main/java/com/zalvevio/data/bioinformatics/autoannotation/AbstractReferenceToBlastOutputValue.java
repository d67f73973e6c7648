package com.zalvevio.data.bioinformatics.autoannotation;

/**
 * The stored fields of a reference to a BLAST result.
 */
public class AbstractReferenceToBlastOutputValue extends AbstractReferenceToClcObjectValue {

    private static final long serialVersionUID = 1L;

    /**
     * A primitive flag, so it reads back as false from streams that lack it.
     */
    public boolean noHitsFound;
}

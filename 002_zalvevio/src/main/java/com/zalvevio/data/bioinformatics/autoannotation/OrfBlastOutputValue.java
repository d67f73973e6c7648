package com.zalvevio.data.bioinformatics.autoannotation;

/**
 * The stored fields of OrfBlastOutput: the reference to the BLAST result and the ORF's region.
 */
public class OrfBlastOutputValue extends AbstractReferenceToBlastOutputValue {

    private static final long serialVersionUID = 1L;

    /**
     * Typed Object; the stored region must itself be serializable, or writing fails.
     */
    public Object orfRegion;
}

/*
 * Adds to the stored sequence reference the flags matchedByOrfBlast and matchedBySubSeqBlast and
 * the string accesison.
 */
package com.zalvevio.data.bioinformatics.autoannotation;

/**
 * The stored fields of HitSequence.
 */
public class HitSequenceValue extends AbstractReferenceToSequenceValue {

    private static final long serialVersionUID = 1L;

    public boolean matchedByOrfBlast;
    public boolean matchedBySubSeqBlast;
    public String accesison;
}

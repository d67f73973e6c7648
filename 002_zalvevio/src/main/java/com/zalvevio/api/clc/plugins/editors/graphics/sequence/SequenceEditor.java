package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * This interface describes the common properties of editors having a
 * single sequence as its main document.
 */
public interface SequenceEditor extends SequenceTypeEditor {
    
    /** 
     * Return the sequence currently displayed.
     * @return A sequence
     */ 
    public Sequence getSequence();

}

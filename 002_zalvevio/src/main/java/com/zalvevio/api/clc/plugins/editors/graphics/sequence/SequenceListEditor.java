package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;

/**
 * This interface describes the common properties of editors having a
 * SequenceList as its main document.
 */
public interface SequenceListEditor extends SequenceTypeEditor {
    
    /** 
     * Return the SequenceList currently displayed
     * @return A sequenceList
     */ 
    public SequenceList getSequenceList();

}

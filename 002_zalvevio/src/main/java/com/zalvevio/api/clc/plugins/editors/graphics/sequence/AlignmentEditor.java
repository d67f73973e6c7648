package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;

/**
 * This interface describes the common properties of editors having an
 * alignment as its main document.
 */
public interface AlignmentEditor extends MultiSequenceEditor {
    
    /** 
     * Return the alignment currently displayed
     * @return An alignment
     */ 
	public Alignment getAlignment();
    
}

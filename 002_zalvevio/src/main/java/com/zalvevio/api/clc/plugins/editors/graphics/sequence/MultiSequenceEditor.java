package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

/**
 * This interface describes the expected properties of editors capable
 * of handling multiple sequences.
 */
public interface MultiSequenceEditor extends SequenceTypeEditor {
    
    /** 
     * Set the mark for the sequence at the specified index.
     * @param index The index of the sequence
     * @param mark The new mark value
     */ 
    public void setMarked(int index, boolean mark);
    
    /** 
     * Return the mark for the sequence at the specified index.
     * @param index The index of the sequence
     */ 
    public boolean isMarked(int index);
    
    /** 
     * Mark all sequences
     * @param b if true all sequences are marked. If false all sequences
     * are unmarked.
     */ 
    public void setMarkedAll(boolean b);
    
    /** 
     * Invert the marked state of all sequences in the document
     */ 
    public void invertMarks();

}

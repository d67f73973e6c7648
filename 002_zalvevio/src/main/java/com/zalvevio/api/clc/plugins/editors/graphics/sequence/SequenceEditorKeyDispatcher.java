/*
 * Lets a handler process a key event for a sequence; CONSUMED names the value true for
 * implementations to return.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.KeyEvent;

public interface SequenceEditorKeyDispatcher {
    
    static final boolean CONSUMED = true;
    
    boolean dispatchKeyEvent(WorkbenchManager manager,Sequence sequence, KeyEvent event);
}

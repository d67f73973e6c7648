/*
 * Implements every EditorNameListener callback as an empty method, so a subclass such as
 * SequenceNameListener overrides only the events it handles.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import java.awt.event.MouseEvent;

public class EditorNameAdapter implements EditorNameListener {
    
    public void click(final Object o,final MouseEvent e) {
        
    }
    public void popup(final Object o,final MouseEvent e) {
        
    }
    public void mouseMoved(final Object o,final MouseEvent e) {
        
    }
    public void mouseEntered(final Object o,final MouseEvent e) {
        
    }
    public void mouseExited(final Object o,final MouseEvent e) {
        
    }
    
}

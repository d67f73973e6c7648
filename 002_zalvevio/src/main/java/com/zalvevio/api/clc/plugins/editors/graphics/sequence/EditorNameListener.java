/*
 * Receives mouse events on names in the editor; each call passes the named object, which
 * SequenceNameListener casts to Sequence, with the event.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import java.awt.event.MouseEvent;

public interface EditorNameListener {
    
    public void popup(Object o,MouseEvent e);
    public void click(Object o,MouseEvent e);
    public void mouseMoved(Object o,MouseEvent e);
    public void mouseEntered(Object o,MouseEvent e);
    public void mouseExited(Object o,MouseEvent e);
}

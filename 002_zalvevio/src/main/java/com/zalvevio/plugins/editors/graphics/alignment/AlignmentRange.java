package com.zalvevio.plugins.editors.graphics.alignment;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import com.zalvevio.api.clc.editors.graphics.sequence.drawing.MousePositionRange;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceLocation;

/**
 * The part of a view where residues are selected with the mouse.
 */
public interface AlignmentRange {

    /** The sequence and position (between residues) under the mouse. */
    SequenceLocation getSequenceLocation(MouseEvent e);

    /** The positions close enough to the mouse to grab a selection end there. */
    MousePositionRange getMousePositionRange(MouseEvent e);

    /**
     * Called when a mouse press is released without any drag, so a plain click clears the
     * selection.
     */
    void clearSelection();

    void setCursor(Cursor cursor);

    /**
     * Called on every press, with any button, so that keys go to this view.
     */
    boolean requestFocusInWindow();
}

package com.zalvevio.plugins.editors.graphics.alignment;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

import com.zalvevio.api.clc.editors.graphics.sequence.drawing.MousePositionRange;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceLocation;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceSelectionRange;

/**
 * Selecting residues by dragging the mouse: from where it was pressed, or, when pressed on an end
 * of the selection, moving that end. A click without dragging clears the selection.
 */
public abstract class SelectionHandlerBase extends MouseInputAdapter {

    /** A drag that moves one end of a selection: where it started and the end that stays. */
    protected static class SelectionDrag {
        final Point2D viewLocation;
        final SequenceSelectionRange range;

        public SelectionDrag(Point2D viewLocation, SequenceSelectionRange range) {
            this.viewLocation = viewLocation;
            this.range = range;
        }
    }

    private final AlignmentRange alignmentRange;
    private SequenceLocation anchor;
    private boolean dragging;
    private boolean moved;

    protected SelectionHandlerBase(AlignmentRange alignmentRange) {
        this.alignmentRange = alignmentRange;
    }

    public boolean isDragging() {
        return dragging;
    }

    /** The cursor to show over the positions, or null for the default. */
    protected abstract Cursor getCursorFor(MousePositionRange mousePositionRange);

    /** Whether a click there selects a whole item (such as an annotation). */
    protected abstract boolean isSelectable(MousePositionRange mousePositionRange);

    /** The drag to start when pressed there on an end of the selection, or null. */
    protected abstract SelectionDrag createSelectionDrag(MousePositionRange mousePositionRange);

    /** Selects from {@code otherSide} to {@code newLocation}. */
    protected abstract void updateSelection(SequenceLocation otherSide, SequenceLocation newLocation);

    public void mousePressed(MouseEvent e) {
        alignmentRange.requestFocusInWindow();
        // Focus is taken for any button, but only the left button starts a selection.
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        SelectionDrag drag = createSelectionDrag(alignmentRange.getMousePositionRange(e));
        // When an end of the selection is grabbed, the anchor is the end that stays. Otherwise it
        // is the location pressed.
        anchor = drag != null ? drag.range.start : alignmentRange.getSequenceLocation(e);
        dragging = true;
        // Dragging an end counts as moved from the start, so releasing it never clears the
        // selection.
        moved = drag != null;
    }

    public void mouseDragged(MouseEvent e) {
        if (!dragging) {
            return;
        }
        SequenceLocation location = alignmentRange.getSequenceLocation(e);
        // Nothing is selected until the mouse leaves the pressed location. A press and release in
        // place therefore clears the selection instead.
        if (!moved && location.equals(anchor)) {
            return;
        }
        moved = true;
        updateSelection(anchor, location);
    }

    public void mouseReleased(MouseEvent e) {
        if (dragging && !moved) {
            alignmentRange.clearSelection();
        }
        dragging = false;
    }

    public void mouseMoved(MouseEvent e) {
        // Swing calls this only when no button is down, so the cursor does not change during a
        // drag.
        alignmentRange.setCursor(getCursorFor(alignmentRange.getMousePositionRange(e)));
    }
}

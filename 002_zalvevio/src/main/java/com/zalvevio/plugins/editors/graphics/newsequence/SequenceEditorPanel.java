/*
 * Shows one sequence as an alignment-style panel and lets the mouse resize existing selection
 * intervals by dragging their ends. The constructor looks up the sequence through the indexer and
 * locator, registers a sequence listener on it and installs the inner mouse handler. cleanup
 * removes that listener again. Segments are SequenceAlignmentPanel instances that share this
 * panel's locator and size tracker. The mouse handler only picks an interval whose first or last
 * position lies under the mouse. It anchors the drag at that interval's other end and rewrites the
 * selection's last interval as the mouse moves.
 */
package com.zalvevio.plugins.editors.graphics.newsequence;

import com.zalvevio.api.clc.editors.graphics.sequence.drawing.MousePositionRange;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentPanelBase;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentRange;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentSegment;
import com.zalvevio.plugins.editors.graphics.alignment.SelectionHandlerBase;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceLocation;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceSelectionRange;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

public class SequenceEditorPanel extends AlignmentPanelBase {

    /**
     * Identifies this panel's sequence in the indexer and is handed to every segment this panel
     * creates.
     */
    private final SequenceLocator locator;
    private final Sequence sequence;
    /**
     * Kept so that cleanup removes the same instance that the constructor added.
     */
    private final ObjectListener listener;
    /** Handles mouse events. */
    protected final SelectionHandlerBase mouseHandler;

    public SequenceEditorPanel(final AbstractLinearSequenceTypeEditor editor, final MultiIndexer indexer, final SequenceLocator myLocator) {
        super(editor, indexer);
        this.locator = myLocator;
        sequence = indexer.getSequence(myLocator);
        // createListener can be overridden, and whatever it returns is the object that cleanup
        // later removes.
        listener = createListener();
        this.sequence.addListener(listener);
        mouseHandler = new SelectionMouseHandler(this);
        addMouseInputListener(mouseHandler);
    }

    @Override
    public AlignmentSegment createSegment(int index) {
        // The width is read once, so the position provider and the sub-position provider for a
        // segment index are built with the same width.
        final int widthInLanes = getWidthInLanes();
        return new SequenceAlignmentPanel(createPositionProvider(index, widthInLanes), createSubPositionProvider(index, widthInLanes), editor, this, locator, 0, sizeTracker);
    }

    @Override
    public void cleanup() {
        super.cleanup();
        // The listener is removed after the base cleanup, which detaches this panel from later
        // sequence events.
        sequence.removeListener(listener);
    }

    protected ObjectListener createListener() {
        return new SequenceEventListener(this);
    }

    public Sequence getSequence() {
        return sequence;
    }

    /**
     * Empties the selection held by the sequence itself rather than any state of the panel.
     */
    public void clearSelection() {
        final SequenceSelection selection = sequence.getSelection();
        selection.clear();
    }

    /**
     * Adds an empty region to the selection; the given range is not used.
     */
    public void onSelectionChanged(@SuppressWarnings("unused") final SequenceSelectionRange selectionRange) {
        final SequenceSelection selection = sequence.getSelection();
        selection.addRegion(null);
    }

    public boolean consumesMouseEvent(@SuppressWarnings("unused") final MouseEvent event) {
        // Reports every mouse event as not consumed, whatever its kind.
        return false;
    }

    /**
     * Handles mouse interaction.
     */
    private final class SelectionMouseHandler extends SelectionHandlerBase {

        SelectionMouseHandler(final AlignmentRange alignmentRange) {
            super(alignmentRange);
        }

        @Override
        protected Cursor getCursorFor(final MousePositionRange mousePositionRange) {
            // With no selected region there is no end to resize, so null is returned.
            final Region region = sequence.getSelection().getRegion();
            if (region == null) {
                return null;
            }
            // Intervals are tried in region order, and the first one with an end under the mouse
            // decides. If both ends are under the mouse, the first-position test wins and gives
            // W_RESIZE.
            for (final Interval interval : region) {
                final boolean containsFirst = mousePositionRange.containsFirstPosition(interval);
                final int cursorValue;
                if (containsFirst) {
                    cursorValue = Cursor.W_RESIZE_CURSOR;
                } else {
                    if (mousePositionRange.containsLastPosition(interval)) {
                        cursorValue = Cursor.E_RESIZE_CURSOR;
                    } else {
                        // The mouse is over neither end of this interval, so the next one is
                        // tried.
                        continue;
                    }
                }
                return Cursor.getPredefinedCursor(cursorValue);
            }
            return null;
        }

        @Override
        protected boolean isSelectable(@SuppressWarnings("unused") final MousePositionRange mousePositionRange) {
            return false;
        }

        @Override
        protected SelectionDrag createSelectionDrag(final MousePositionRange mousePositionRange) {
            final SequenceSelection selection = sequence.getSelection();
            final Region region = selection.getRegion();
            if (region == null) {
                return null;
            }
            for (final Interval interval : region) {
                // start is the minimum of the first position and end is the maximum of the last
                // position, so both cover the widest extent even when an end is a range.
                final int start = interval.getFirstPos().getMin();
                final int end = interval.getLastPos().getMax();
                boolean containsFirst = mousePositionRange.containsFirstPosition(interval);
                // dragging one end of the interval anchors the drag at the opposite end
                int position;
                // For an interval 10..40, grabbing the first end anchors at 40 and grabbing the
                // last end anchors at 10. If both ends are under the mouse, the first end wins, as
                // in getCursorFor.
                if (containsFirst) {
                    position = end;
                } else if (mousePositionRange.containsLastPosition(interval)) {
                    position = start;
                } else {
                    continue;
                }
                // The grabbed interval is moved to the last slot because updateSelection rewrites
                // only the last interval, through setLastInterval.
                selection.makeLastInterval(interval);
                // A zero-length location at the anchor, on the interval's strand, serves as both
                // ends of the starting selection range.
                final SequenceLocation otherSide = new SequenceLocation(SequenceIndexer.LOCATOR, 0, position, interval.getStrand());
                return new SelectionDrag(toViewLocation(SequenceIndexer.LOCATOR, position), new SequenceSelectionRange(otherSide, otherSide));
            }
            return null;
        }

        @Override
        protected void updateSelection(final SequenceLocation otherSide, final SequenceLocation newLocation) {
            // The strand is kept only when both locations share a locator and a strand; otherwise
            // the new interval's strand is undefined.
            Region.Strand strand = Region.STRAND_UNDEFINED;
            if (otherSide.locator.equals(newLocation.locator)) {
                if (otherSide.strand == newLocation.strand) {
                    strand = otherSide.strand;
                }
            }
            final SequenceSelection selection = sequence.getSelection();
            RenderPosition.RenderPositionDirection direction = RenderPosition.DIRECTION_FORWARD;
            // Only the end field of each location is used: from is the anchor and to is the mouse
            // position.
            int from = otherSide.end;
            int to = newLocation.end;
            // Dragging past the anchor toward lower positions swaps the bounds so the interval
            // runs low to high, and marks the direction backward. For example, anchor 40 and mouse
            // 25 give interval 25..40, direction backward, active position 25.
            if (from > to) {
                int tmp = from;
                from = to;
                to = tmp;
                direction = RenderPosition.DIRECTION_BACKWARD;
            }
            // The active position follows the mouse end, newLocation.end, not the sorted bounds.
            RenderPosition activePos = new RenderPosition(newLocation.end, direction);
            selection.setActivePosition(activePos);
            final SimpleInterval lastInterval = new SimpleInterval(from, to, strand);
            selection.setLastInterval(lastInterval);
        }
    }
}

/*
 * Lays out the residues as wrapped rows; the subclass creates each row, and each row covers a
 * fixed run of positions. The positions per row come from the available width when the layout is
 * expanded, or from the full length otherwise. Before every paint, paintComponent checks whether
 * that count or the number of rows has gone stale and rebuilds the rows if so. All rows share one
 * stride, the tallest row's height; hit-testing, view locations, scrolling and the preferred size
 * all reuse it.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.event.MouseInputListener;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.drawing.MousePositionRange;
import com.zalvevio.api.clc.graphics.ClcCanvas;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceLocation;

/**
 * A wrapped view of residues: rows ({@link AlignmentSegment}s) of as many positions as fit the
 * width, one under the other.
 */
public abstract class AlignmentPanelBase extends JPanel implements AlignmentRange, ClcCanvas, Scrollable {

    private static final long serialVersionUID = 1L;
    /** Left of the rows. */
    static final double MARGIN = 12;
    /** How far from a selection end (in pixels) the mouse grabs it. */
    private static final double GRAB = 4;

    public final AbstractLinearSequenceTypeEditor editor;
    protected final MultiIndexer indexer;
    protected final ChildSizeTracker sizeTracker = new ChildSizeTracker();
    private final List<AlignmentSegment> segments = new ArrayList<AlignmentSegment>();
    /**
     * Zero until the first rebuild; needsBlockRecreation and toViewLocation both guard against
     * that zero.
     */
    private int widthInLanes;

    protected AlignmentPanelBase(AbstractLinearSequenceTypeEditor editor, MultiIndexer indexer) {
        this.editor = editor;
        this.indexer = indexer;
        setBackground(Color.WHITE);
        setFocusable(true);
    }

    /** A row of the view. */
    public abstract AlignmentSegment createSegment(int index);

    /** The pixels per position. */
    public double getScale() {
        // A 12-point font gives ceil(10.8) = 11 pixels per position.
        return Math.ceil(editor.getTextLayoutModel().getFont().getSize2D() * 0.9);
    }

    public double getZoomFactor() {
        return 1.0;
    }

    /** The positions per row: as many as fit the width (whole tens, at least ten), or all when not wrapped. */
    public int getWidthInLanes() {
        return widthInLanes;
    }

    private int fittingWidth() {
        if (!editor.getLayoutModel().isExpanded()) {
            return Math.max(10, getLength());
        }
        int width = getParent() != null ? getParent().getWidth() : getWidth();
        // With a 600-pixel parent and scale 11, (600 - 24) / 11 gives 52, which rounds down to 50
        // positions. A parent narrower than 134 pixels rounds to 0, and the max then makes it 10.
        int lanes = (int) ((width - 2 * MARGIN) / getScale()) / 10 * 10;
        return Math.max(10, lanes);
    }

    private int getLength() {
        int length = 0;
        for (int i = 0; i < indexer.getSequenceCount(); i++) {
            // The longest sequence sets the length, so shorter sequences end before the last row
            // does; with no sequences the length is 0.
            length = Math.max(length, indexer.getSequence(indexer.getSequenceLocator(i)).getLength());
        }
        return length;
    }

    public PositionProvider createPositionProvider(int index, int width) {
        // Row 2 at width 50 starts at 100 and ends at 150, or at the length if that is smaller, so
        // only the last row can be short.
        int start = index * width;
        return new RowPositionProvider(start, Math.min(getLength(), start + width));
    }

    public PositionProvider createSubPositionProvider(int index, int width) {
        return createPositionProvider(index, width);
    }

    /** Whether the rows no longer fit the width (or the length changed) and must be made anew. */
    public boolean needsBlockRecreation() {
        // Uses ceiling division for the row count. The max guards the division before the first
        // rebuild, while widthInLanes is still 0; at that point the width comparison alone already
        // forces a rebuild.
        int rows = (getLength() + widthInLanes - 1) / Math.max(1, widthInLanes);
        return widthInLanes != fittingWidth() || rows != segments.size();
    }

    /** Makes the rows anew for the current width. */
    public void recreateSegments() {
        widthInLanes = fittingWidth();
        segments.clear();
        // widthInLanes is at least 10 here, so this division is safe. A length of 120 at width 50
        // gives 3 rows, and an empty view still gets one row.
        int rows = (getLength() + widthInLanes - 1) / widthInLanes;
        for (int i = 0; i < Math.max(rows, 1); i++) {
            segments.add(createSegment(i));
        }
        revalidate();
        repaint();
    }

    public List<AlignmentSegment> getSegments() {
        return segments;
    }

    public void cleanup() {
        segments.clear();
    }

    public void addMouseInputListener(MouseInputListener listener) {
        addMouseListener(listener);
        addMouseMotionListener(listener);
    }

    /** The height of the tallest row as the rows are now (the annotations shown may have changed). */
    private double rowHeight() {
        sizeTracker.reset();
        double height = 0;
        for (AlignmentSegment segment : segments) {
            height = Math.max(height, segment.getHeight());
        }
        return height;
    }

    public Dimension getPreferredSize() {
        int width = getParent() != null ? getParent().getWidth() : 600;
        if (!editor.getLayoutModel().isExpanded()) {
            width = (int) (2 * MARGIN + widthInLanes * getScale());
        }
        return new Dimension(width, (int) Math.ceil(segments.size() * rowHeight()) + 10);
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Rebuilding before drawing picks up any width or length change since the last paint.
        if (needsBlockRecreation()) {
            recreateSegments();
        }
        // Works on a copy so the translations below do not leak into the caller's graphics; the
        // copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(Color.BLACK);
        g2.translate(MARGIN, 0);
        // Measured once, so every row steps by the same stride that segmentAt and toViewLocation
        // use.
        double height = rowHeight();
        for (AlignmentSegment segment : segments) {
            segment.paint(g2, getScale());
            g2.translate(0, height);
        }
        g2.dispose();
    }

    private AlignmentSegment segmentAt(double y) {
        // The max avoids dividing by zero, and the clamp maps clicks below the last row to the
        // last row.
        int row = (int) (y / Math.max(1, rowHeight()));
        return segments.get(Math.max(0, Math.min(segments.size() - 1, row)));
    }

    public SequenceLocation getSequenceLocation(MouseEvent e) {
        AlignmentSegment segment = segmentAt(e.getY());
        int position = segment.getPositionProvider().getPositionAt(e.getX() - MARGIN, getScale());
        return new SequenceLocation(segment.getLocator(), position, position);
    }

    public MousePositionRange getMousePositionRange(MouseEvent e) {
        AlignmentSegment segment = segmentAt(e.getY());
        PositionProvider row = segment.getPositionProvider();
        // Takes the positions GRAB pixels either side of the pointer, so a press near a selection
        // end can pick it up.
        return new MousePositionRange(segment.getLocator(), row.getPositionAt(e.getX() - MARGIN - GRAB, getScale()),
                row.getPositionAt(e.getX() - MARGIN + GRAB, getScale()));
    }

    /** Where a position (the left edge of its residue) is drawn. */
    public Point2D toViewLocation(SequenceLocator locator, int position) {
        // Position 123, with 50 positions per row and scale 11, lands in row 2 at x = 12 + 23 × 11
        // = 265; y is the row's top.
        int row = widthInLanes == 0 ? 0 : Math.min(position / widthInLanes, Math.max(0, segments.size() - 1));
        return new Point2D.Double(MARGIN + (position - row * widthInLanes) * getScale(), row * rowHeight());
    }

    /** Scrolls the row of a position into view. */
    public void scrollTo(int position, SequenceLocator locator) {
        Point2D p = toViewLocation(locator, position);
        scrollRectToVisible(new Rectangle((int) p.getX(), (int) p.getY(), (int) getScale(), (int) rowHeight()));
    }

    /** Scrolls the row of a position to the middle of the view. */
    public void centerOn(int position, SequenceLocator locator) {
        Point2D p = toViewLocation(locator, position);
        Rectangle visible = getVisibleRect();
        // Places the row's middle at the middle of the visible area, keeping the horizontal scroll
        // and never going above the top.
        int top = (int) (p.getY() + rowHeight() / 2 - visible.height / 2);
        scrollRectToVisible(new Rectangle(visible.x, Math.max(0, top), visible.width, visible.height));
    }

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return (int) Math.max(1, rowHeight() / 2);
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return visibleRect.height;
    }

    public boolean getScrollableTracksViewportWidth() {
        // Wrapped rows follow the viewport's width, so there is no horizontal scrolling;
        // unwrapped, the panel keeps its own width and scrolls sideways.
        return editor.getLayoutModel().isExpanded();
    }

    public boolean getScrollableTracksViewportHeight() {
        return false;
    }
}

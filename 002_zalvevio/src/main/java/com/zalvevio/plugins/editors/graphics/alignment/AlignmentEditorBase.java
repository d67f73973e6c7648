/*
 * Measures and draws one row of the wrapped view: a ruler, then the row's residues, then one lane
 * per shown annotation. Each lane gets a blue line, plus an arrowhead for stranded intervals.
 * Height and painting both take their lane count from shownFeatures, so they agree only while the
 * annotation settings stay unchanged between measuring and drawing. paint shifts the graphics down
 * past the ruler and residues and shifts it back at the end, so the caller steps to the next row
 * from this row's top.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceBlock;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceRulerNode;

/**
 * A row of a sequence view: the ruler over the residues of the row's positions, and under them
 * the annotations the side panel shows that overlap the row, one lane each, an arrow per interval.
 */
public abstract class AlignmentEditorBase implements AlignmentSegment {

    /** From the row's top to the ruler's baseline. */
    static final double RULER_HEIGHT = 30;
    /** The height of an annotation's lane. */
    static final double LANE_HEIGHT = 10;

    private final PositionProvider positionProvider;
    private final AbstractLinearSequenceTypeEditor editor;
    private final SequenceLocator locator;
    private final int spacing;
    private final ChildSizeTracker sizeTracker;
    private final SequenceRulerNode ruler;
    private final SequenceBlock block;
    private final Sequence sequence;

    protected AlignmentEditorBase(PositionProvider positionProvider, PositionProvider subPositionProvider,
            AbstractLinearSequenceTypeEditor editor, AlignmentPanelBase modelView, SequenceLocator locator, int spacing,
            ChildSizeTracker sizeTracker) {
        this.positionProvider = positionProvider;
        this.editor = editor;
        this.locator = locator;
        this.spacing = spacing;
        this.sizeTracker = sizeTracker;
        this.ruler = new SequenceRulerNode(positionProvider, subPositionProvider, editor);
        // createBlock runs inside this constructor, before a subclass's own field initializers, so
        // an implementation should work only from the modelView it is given.
        this.block = createBlock(modelView);
        this.sequence = modelView.indexer.getSequence(locator);
    }

    /** The residues of the row. */
    protected abstract SequenceBlock createBlock(AlignmentPanelBase modelView);

    public PositionProvider getPositionProvider() {
        return positionProvider;
    }

    public SequenceLocator getLocator() {
        return locator;
    }

    public double getHeight() {
        // The 16 covers the 6 pixels paint leaves between ruler and residues plus the 10 above the
        // first lane. With a 12-point font, spacing 4 and two annotations, this gives 30 + 12 + 16
        // + 4 + 20 = 82.
        double height = RULER_HEIGHT + editor.getTextLayoutModel().getFont().getSize2D() + 16 + spacing
                + shownFeatures().size() * LANE_HEIGHT;
        // The returned value is whatever the shared tracker reports once this height is added, so
        // it need not be this row's own height.
        sizeTracker.trackHeight(height);
        return sizeTracker.getHeight();
    }

    public void paint(Graphics2D g, double scale) {
        Font font = editor.getTextLayoutModel().getFont();
        g.translate(0, RULER_HEIGHT);
        ruler.setScaleX(scale);
        ruler.draw(g);
        // Moves from the ruler's baseline to the top of the residues; the closing translate must
        // undo exactly this offset plus the ruler's.
        g.translate(0, font.getSize2D() + 6);
        block.draw(g, positionProvider, scale, font);
        List<Feature> shown = shownFeatures();
        Color color = g.getColor();
        Stroke stroke = g.getStroke();
        g.setColor(Color.BLUE);
        g.setStroke(new BasicStroke(3));
        int start = positionProvider.getStartPosition().position, end = positionProvider.getEndPosition().position;
        for (int lane = 0; lane < shown.size(); lane++) {
            double y = 10 + (lane + 0.5) * LANE_HEIGHT;
            for (Interval i : shown.get(lane).getRegion()) {
                // Clips each interval to the row and converts it to pixels from the row's first
                // position. For a row from 100 to 160 at scale 10, an interval from 90 to 120
                // gives 0 and 200.
                double from = (Math.max(start, i.getFirstPos().getMin()) - start) * scale;
                double to = (Math.min(end, i.getLastPos().getMax()) - start) * scale;
                // Skips intervals that lie wholly outside the row or shrink to nothing once
                // clipped.
                if (from >= to) {
                    continue;
                }
                g.draw(new Line2D.Double(from, y, to, y));
                if (i.getStrand() != Region.STRAND_UNDEFINED) {
                    boolean plus = i.getStrand() == Region.STRAND_PLUS;
                    Path2D head = new Path2D.Double();
                    // The head is a triangle 6 pixels long and 8 tall, at the line's right end for
                    // the plus strand and at its left end for any other defined strand.
                    head.moveTo(plus ? to : from, y);
                    head.lineTo(plus ? to - 6 : from + 6, y - 4);
                    head.lineTo(plus ? to - 6 : from + 6, y + 4);
                    head.closePath();
                    g.fill(head);
                }
            }
        }
        g.setColor(color);
        g.setStroke(stroke);
        g.translate(0, -RULER_HEIGHT - font.getSize2D() - 6);
    }

    /** The annotations overlapping the row whose type the side panel shows, none when annotations are hidden. */
    private List<Feature> shownFeatures() {
        List<Feature> shown = new ArrayList<Feature>();
        if (!editor.getFeatureLayoutModel().showFeatures()) {
            return shown;
        }
        int start = positionProvider.getStartPosition().position, end = positionProvider.getEndPosition().position;
        for (Iterator<Feature> it = sequence.getFeatureIterator(); it.hasNext();) {
            Feature f = it.next();
            // The overlap test is strict, so a feature whose minimum equals the row's end, or
            // whose maximum equals its start, is left out.
            if (editor.getFeatureShowModel().shouldShow(f.getType()) && f.getRegion().getFirstPos().getMin() < end
                    && f.getRegion().getLastPos().getMax() > start) {
                shown.add(f);
            }
        }
        return shown;
    }
}

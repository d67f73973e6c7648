/*
 * Paints a sequence as a circle centred in the panel, with its name and length in the middle. Each
 * shown annotation becomes a blue arc on a track outside the circle. Each paint clears both label
 * layouts, feeds every shown annotation to them as a CircularFeature at the angle of its midpoint,
 * and draws names only from the one the side panel's name mode picks. The labels drawn are then
 * kept for getLabels until the next paint. Angles run clockwise from the top.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

import com.zalvevio.api.clc.graphics.ClcCanvas;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureNameMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

/**
 * The drawing of the circular view: position 0 at the top, the residues clockwise, annotations as
 * arcs outside the circle and their names laid out by {@link CircularLayout} (radial) or
 * {@link LabelPlacer} (stacked).
 */
public class CircularCanvas extends JPanel implements ClcCanvas {

    private static final long serialVersionUID = 1L;
    private static final double TWO_PI = 2 * Math.PI;

    private final CircularSequenceEditor editor;
    private final CircularLayout radialLayout = new CircularLayout(CircularMetrics.NAME_HEIGHT, 5.0, CircularMetrics.ARC_PADDING);
    /**
     * Both layouts are filled on every paint, though only one is read, depending on the name mode.
     */
    private final LabelPlacer stackedLayout = new LabelPlacer(CircularMetrics.NAME_HEIGHT, CircularMetrics.ARC_PADDING);
    /**
     * Empty until the first paint; it is replaced, not changed, by each paint.
     */
    private List<Label> labels = Collections.emptyList();

    CircularCanvas(CircularSequenceEditor editor) {
        this.editor = editor;
        setBackground(Color.WHITE);
    }

    public double getZoomFactor() {
        return 1.0;
    }

    /** The labels placed by the last drawing. */
    public List<Label> getLabels() {
        return labels;
    }

    /** The radius of the sequence circle at the present size. */
    public double getStrandRadius() {
        double half = Math.min(getWidth(), getHeight()) / 2.0;
        // Half the panel's smaller side, minus the margins, so the labels outside the circle fit;
        // for small panels it never drops below half of OUTER_RADIUS.
        double r = half - CircularMetrics.getOuterMargin(editor) - CircularMetrics.getInnerMargin(editor);
        return Math.max(r, CircularMetrics.OUTER_RADIUS / 2);
    }

    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        Graphics2D g = (Graphics2D) graphics;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Sequence sequence = editor.getSequence();
        FeatureLayoutModel fl = editor.getFeatureLayoutModel();
        double cx = getWidth() / 2.0, cy = getHeight() / 2.0, r = getStrandRadius();
        g.setColor(Color.BLACK);
        g.draw(new Arc2D.Double(cx - r, cy - r, 2 * r, 2 * r, 0, 360, Arc2D.OPEN));
        g.drawString(sequence.getName(), (float) cx - g.getFontMetrics().stringWidth(sequence.getName()) / 2f, (float) cy);
        String size = sequence.getLength() + " bp";
        g.drawString(size, (float) cx - g.getFontMetrics().stringWidth(size) / 2f, (float) (cy + CircularMetrics.NAME_HEIGHT));
        // At least 1, so an empty sequence does not divide by zero in the angle sums below.
        int length = Math.max(1, sequence.getLength());
        radialLayout.clear();
        stackedLayout.clear();
        // Cleared before the early return, so when annotations are hidden getLabels is empty
        // rather than left from an earlier paint.
        labels = Collections.emptyList();
        if (!fl.showFeatures()) {
            return;
        }
        Font font = getFont();
        double trackRadius = r + CircularMetrics.getFeatureTrackOffset(fl);
        // Arcs are drawn with a stroke half as thick as an annotation's height, centred on the
        // track radius.
        g.setStroke(new BasicStroke((float) CircularMetrics.FEATURE_HEIGHT / 2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
        for (Iterator<Feature> it = sequence.getFeatureIterator(); it.hasNext();) {
            Feature f = it.next();
            // Annotations whose type the show model hides get neither an arc nor a label.
            if (!editor.getFeatureShowModel().shouldShow(f.getType())) {
                continue;
            }
            int start = f.getRegion().getFirstPos().getMin(), end = f.getRegion().getLastPos().getMax();
            g.setColor(Color.BLUE);
            // Arc2D counts degrees anticlockwise from three o'clock, so 90 puts position 0 at the
            // top and a negative extent runs clockwise; for example, length 1000 and an annotation
            // from 250 to 500 give start 0 (three o'clock) and extent -90.
            g.draw(new Arc2D.Double(cx - trackRadius, cy - trackRadius, 2 * trackRadius, 2 * trackRadius,
                    90 - 360.0 * start / length, -360.0 * (end - start) / length, Arc2D.OPEN));
            // The midpoint's angle in radians; Java's % keeps the sign, so adding 2π and taking %
            // again brings it into [0, 2π), for example -π/2 becomes 3π/2.
            double angle = Math.PI / 2 - TWO_PI * (start + end) / 2.0 / length;
            angle = (angle % TWO_PI + TWO_PI) % TWO_PI;
            // An annotation without a name is labelled by its type.
            String name = f.getName() == null || f.getName().isEmpty() ? f.getType() : f.getName();
            CircularFeature f2 = new CircularFeature(f, null, name, Color.BLUE, Color.BLACK, font, angle, 0.0);
            radialLayout.addFeature(f2);
            stackedLayout.addNode(f2);
        }
        g.setStroke(new BasicStroke());
        g.setColor(Color.BLACK);
        List<Label> placed = new ArrayList<Label>();
        if (fl.getFeatureNameMode() == FeatureNameMode.RADIAL) {
            for (Label label : radialLayout.layout(trackRadius)) {
                CircularLayout.ArcPosition p = (CircularLayout.ArcPosition) label;
                CircularFeature f2 = p.getFeature();
                // The leader line runs from the annotation's point at the track radius to the
                // label's position.
                g.draw(new Line2D.Double(cx + f2.xAt(trackRadius), cy + f2.yAt(trackRadius), cx + p.getXPos(), cy + p.getYPos()));
                drawName(g, f2.getLabel(), cx + p.getXPos(), cy + p.getYPos(), p.isFlipped());
                placed.add(label);
            }
        } else if (fl.getFeatureNameMode() == FeatureNameMode.STACKED) {
            for (Label label : stackedLayout.getLabels(trackRadius)) {
                LabelPlacer.Placement p = (LabelPlacer.Placement) label;
                CircularFeature f2 = p.getNode();
                g.draw(new Line2D.Double(cx + f2.xAt(trackRadius), cy + f2.yAt(trackRadius), cx + p.getX(), cy + p.getY()));
                drawName(g, f2.getLabel(), cx + p.getX(), cy + p.getY(), p.isLeft());
                placed.add(label);
            }
        }
        labels = placed;
    }

    private static void drawName(Graphics2D g, String name, double x, double y, boolean left) {
        int w = g.getFontMetrics().stringWidth(name);
        // A label on the left ends 2 pixels before its point, otherwise it starts 2 pixels after;
        // half the ascent centres it on y.
        g.drawString(name, (float) (left ? x - w - 2 : x + 2), (float) y + g.getFontMetrics().getAscent() / 2f);
    }
}

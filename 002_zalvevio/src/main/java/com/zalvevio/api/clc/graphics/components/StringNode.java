package com.zalvevio.api.clc.graphics.components;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutModel;
import com.zalvevio.api.clc.graphics.TextDrawingContext;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

/**
 * A text drawn at the node's place: the anchor (fractions of the text's width and height) says
 * which point of the text sits there, e.g. (0.5, 1) centres it above.
 */
public class StringNode extends ChildDrawingNode {

    private String string;
    private final double anchorX;
    private final double anchorY;
    private final TextLayoutModel textLayoutModel;
    private double rotationAngle;
    private Shape drawnArea;

    public StringNode(String string, double anchorX, double anchorY, TextLayoutModel textLayoutModel,
            TextDrawingContext context) {
        this.string = string;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.textLayoutModel = textLayoutModel;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
        repaint();
    }

    /** Turns the text by the angle in degrees (clockwise) about its anchor. */
    public void setRotationAngle(double rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    /** Where the text was last drawn, in the drawing's coordinates; null before. */
    public Shape getDrawnArea() {
        return drawnArea;
    }

    protected DrawingResult internalDraw(Graphics2D g, boolean highlight, DrawingLayer drawingLayer, double x,
            double y, double width, double height) {
        // A null text draws as empty.
        String text = string == null ? "" : string;
        g.rotate(Math.toRadians(rotationAngle));
        g.setFont(textLayoutModel.getFont());
        FontMetrics metrics = g.getFontMetrics();
        double textWidth = metrics.stringWidth(text);
        double textHeight = metrics.getAscent() + metrics.getDescent();
        // Box in text units with the anchor point at the origin. Anchor (0.5, 1) and text 40 by 16
        // put it at (-20, -16).
        Rectangle2D box = new Rectangle2D.Double(-anchorX * textWidth, -anchorY * textHeight, textWidth, textHeight);
        // The same rotation about the node's full offset, so drawnArea matches what g draws when
        // g's origin sits at that offset unscaled.
        AffineTransform place = AffineTransform.getTranslateInstance(getFullOffsetX(), getFullOffsetY());
        place.rotate(Math.toRadians(rotationAngle));
        drawnArea = place.createTransformedShape(box);
        g.setColor(Color.BLACK);
        // drawString takes the baseline, which lies one ascent below the box top.
        g.drawString(text, (float) box.getX(), (float) (box.getY() + metrics.getAscent()));
        return DrawingResult.NORMAL;
    }
}

package com.zalvevio.api.clc.graphics.framework;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A drawn node inside another: it draws itself in its own coordinates, offset from its parent.
 * A plain one only groups the nodes below it.
 */
public class ChildDrawingNode extends AbstractDrawingNode {

    private Component canvas;

    /**
     * Draws the part from (x, y) of size width by height; nodes drawn by {@link #drawTree} get the
     * visible area as its least and greatest x, then its least and greatest y.
     */
    protected DrawingResult internalDraw(Graphics2D g, boolean highlight, DrawingLayer drawingLayer, double x,
            double y, double width, double height) {
        return DrawingResult.NORMAL;
    }

    /** Draws the node's foreground. */
    public DrawingResult draw(Graphics2D g) {
        // Foreground only, with an empty area; the nodes below are not drawn.
        return internalDraw(g, false, DrawingLayer.FOREGROUND, 0, 0, 0, 0);
    }

    /** Told that the scale changed along x and/or y; the shapes are worked out again when next drawn. */
    protected void invalidateShapes(boolean changedX, boolean changedY) {
    }

    /** Works out the shapes that the scale changes made out of date. */
    protected void validateShapes() {
    }

    /** Sets how many drawing units the node spans along x and y. */
    public void setScale(double scaleX, double scaleY) {
        // The flags are taken before the fields change, so invalidateShapes learns which axis
        // moved.
        boolean changedX = scaleX != this.scaleX;
        boolean changedY = scaleY != this.scaleY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        invalidateShapes(changedX, changedY);
    }

    /** The component the node is drawn on, repainted by {@link #repaint()}; without one the parent repaints. */
    public void setCanvas(Component canvas) {
        this.canvas = canvas;
    }

    public void repaint() {
        // Climbs the parents until one has a canvas; when none has one, nothing repaints.
        if (canvas != null) {
            canvas.repaint();
        } else if (parent instanceof ChildDrawingNode) {
            ((ChildDrawingNode) parent).repaint();
        }
    }

    /**
     * Draws the node where the graphics' origin is, then the nodes below it at their offsets; they
     * take this node's scale. Only the graphics' clip is visible.
     */
    public void drawTree(Graphics2D g) {
        // Shapes are brought up to date before anything reads them.
        validateShapes();
        Rectangle clip = g.getClipBounds();
        if (clip == null) {
            // A null clip means no clipping, so a large square about the origin is used.
            clip = new Rectangle(-100000, -100000, 200000, 200000);
        }
        // A copy of g keeps this node's transforms and colours from reaching its children.
        Graphics2D own = (Graphics2D) g.create();
        internalDraw(own, false, DrawingLayer.FOREGROUND, clip.getMinX(), clip.getMaxX(), clip.getMinY(), clip.getMaxY());
        own.dispose();
        for (AbstractDrawingNode node : getChildren()) {
            if (node instanceof ChildDrawingNode) {
                ChildDrawingNode child = (ChildDrawingNode) node;
                // Scale is passed down before the offset is computed, since the scalable offset
                // grows with it.
                child.setScale(scaleX, scaleY);
                Graphics2D childGraphics = (Graphics2D) g.create();
                childGraphics.translate(child.getOffsetX() + child.getScalableOffsetX() * scaleX,
                        child.getOffsetY() + child.getScalableOffsetY() * scaleY);
                child.drawTree(childGraphics);
                childGraphics.dispose();
            }
        }
    }
}

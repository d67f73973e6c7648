package com.zalvevio.api.clc.graphics.framework;

import java.awt.Graphics2D;

/**
 * A drawn node inside another: it draws itself in its own coordinates, offset from its parent.
 */
public abstract class ChildDrawingNode extends AbstractDrawingNode {

    /** Draws the part from (x, y) of size width by height. */
    protected abstract DrawingResult internalDraw(Graphics2D g, boolean highlight, DrawingLayer drawingLayer, double x,
            double y, double width, double height);

    /** Draws the node's foreground. */
    public DrawingResult draw(Graphics2D g) {
        return internalDraw(g, false, DrawingLayer.FOREGROUND, 0, 0, 0, 0);
    }
}

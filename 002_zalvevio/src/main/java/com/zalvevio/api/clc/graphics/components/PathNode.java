package com.zalvevio.api.clc.graphics.components;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

/**
 * Lines drawn from point to point; in drawing units, or in the node's own units scaled by its
 * scale when it can scale.
 */
public class PathNode extends ChildDrawingNode {

    private final GeneralPath path = new GeneralPath();
    private boolean canScale = true;

    public void setCanScale(boolean canScale) {
        this.canScale = canScale;
    }

    public void moveTo(double x, double y) {
        // Points are stored as float, so coordinates keep only about seven significant digits.
        path.moveTo((float) x, (float) y);
    }

    public void lineTo(double x, double y) {
        path.lineTo((float) x, (float) y);
    }

    protected DrawingResult internalDraw(Graphics2D g, boolean highlight, DrawingLayer drawingLayer, double x,
            double y, double width, double height) {
        // Scaling g scales the line width too, and the scale stays on g after the call.
        if (canScale) {
            g.scale(getScaleX(), getScaleY());
        }
        g.setColor(Color.BLACK);
        g.draw(path);
        return DrawingResult.NORMAL;
    }
}

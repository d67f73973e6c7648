package com.zalvevio.api.clc.editors.graphics.sequence;

import java.awt.Graphics2D;

import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

/**
 * A node drawn along the positions of a row (e.g. the ruler), between two heights relative to
 * the row's baseline.
 */
public abstract class SequentialChildNode extends ChildDrawingNode {

    /**
     * The start is read from this provider and the end from endPositionProvider, so the drawn
     * positions may run from one provider's start to another's end.
     */
    protected PositionProvider currentPositionProvider;
    private final PositionProvider endPositionProvider;
    private final double top;
    private final double bottom;

    protected SequentialChildNode(PositionProvider startPositionProvider, PositionProvider endPositionProvider,
            double top, double bottom) {
        this.currentPositionProvider = startPositionProvider;
        this.endPositionProvider = endPositionProvider;
        this.top = top;
        this.bottom = bottom;
    }

    public double getTop() {
        return top;
    }

    public double getBottom() {
        return bottom;
    }

    /** Draws the positions from {@code start} to {@code end}; x is where the drawn part begins. */
    protected abstract DrawingResult internalDraw(Graphics2D g, boolean highlight, DrawingLayer drawingLayer, int start,
            int end, double x);

    /**
     * What is drawn depends only on the providers' positions and x; the other area arguments are
     * not read.
     */
    protected DrawingResult internalDraw(Graphics2D g, boolean highlight, DrawingLayer drawingLayer, double x, double y,
            double width, double height) {
        int start = currentPositionProvider.getStartPosition().position;
        // The end is the position after the last one drawn.
        int end = endPositionProvider.getEndPosition().position;
        return internalDraw(g, highlight, drawingLayer, start, end, x);
    }
}

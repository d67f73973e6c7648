package com.zalvevio.api.clc.graphics.framework;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * The top node of a drawing; it knows the size of all it holds.
 */
public abstract class RootDrawingNode extends AbstractDrawingNode {

    private final Rectangle2D bounds = new Rectangle2D.Double();

    /** Works out the drawing's size (with {@link #setSize(double, double, double, double)}). */
    protected abstract void setSize();

    protected void setSize(double x, double y, double width, double height) {
        bounds.setRect(x, y, width, height);
    }

    public Rectangle2D getBounds() {
        // Recomputed on every call. The same rectangle is returned, so it changes under a caller
        // that keeps it.
        setSize();
        return bounds;
    }

    /** Draws the children. */
    public void draw(Graphics2D g) {
        // Draws each direct child's foreground with draw, not drawTree, so nodes below them are
        // not drawn here.
        for (AbstractDrawingNode child : getChildren()) {
            if (child instanceof ChildDrawingNode) {
                ((ChildDrawingNode) child).draw(g);
            }
        }
    }
}

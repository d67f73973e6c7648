package com.zalvevio.api.clc.graphics.util;

import java.awt.geom.Rectangle2D;

/**
 * Where text goes horizontally relative to the point it is drawn at.
 */
public enum HorizontalAlignment {
    LEFT, CENTER, RIGHT;

    /** The x to draw text with these bounds at, so it is aligned to {@code x}. */
    public double adjust(double x, Rectangle2D bounds) {
        // The bounds' offset from the origin is subtracted. Bounds from x 2 to 12 give x−2 for
        // LEFT, x−7 for CENTER and x−12 for RIGHT.
        switch (this) {
            case LEFT:
                return x - bounds.getX();
            case CENTER:
                return x - bounds.getCenterX();
            default:
                return x - bounds.getMaxX();
        }
    }
}

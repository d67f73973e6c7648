package com.zalvevio.api.clc.graphics.util;

import java.awt.geom.Rectangle2D;

/**
 * Where text goes vertically relative to the point it is drawn at.
 */
public enum VerticalAlignment {
    TOP, CENTER, BASELINE, BOTTOM;

    /** The baseline y to draw text with these (visual) bounds at, so it is aligned to {@code y}. */
    public double adjust(double y, Rectangle2D bounds) {
        // Visual bounds are measured from the baseline origin, with y negative above it. Bounds
        // from y −10 to 2 give y+10 for TOP, y+4 for CENTER and y−2 for BOTTOM.
        switch (this) {
            case TOP:
                return y - bounds.getY();
            case CENTER:
                return y - bounds.getCenterY();
            case BASELINE:
                return y;
            default:
                return y - bounds.getMaxY();
        }
    }
}

package com.zalvevio.api.clc.editors.graphics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;

/**
 * The positions a row of a sequence view shows and where they are drawn: position p is drawn
 * from {@code (p - start) * scale} on, relative to the row's left edge.
 */
public interface PositionProvider {

    /**
     * The first position shown; by the rule above it is drawn from x = 0.
     */
    RenderPosition getStartPosition();

    /** The position after the row's last. */
    RenderPosition getEndPosition();

    /** The x of the middle of a position. */
    double getCenterCoordinate(int position, double scale);

    /** The x of the row's right edge. */
    double getEndCoordinate(double scale);

    /** The position drawn at x (clamped to the row), counting from the position's left edge. */
    int getPositionAt(double x, double scale);
}

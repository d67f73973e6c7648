package com.zalvevio.plugins.editors.graphics.alignment;

import java.awt.Graphics2D;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;

/**
 * One row of a view: a stretch of positions of a sequence.
 */
public interface AlignmentSegment {

    /**
     * Maps the row's positions to x coordinates at a given scale.
     */
    PositionProvider getPositionProvider();

    SequenceLocator getLocator();

    double getHeight();

    /** Draws the row with its top-left corner at (0, 0). */
    void paint(Graphics2D g, double scale);
}

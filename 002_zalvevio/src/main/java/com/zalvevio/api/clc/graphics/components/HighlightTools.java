/*
 * Fills a shape in a translucent highlight colour, then restores the previous colour.
 */
package com.zalvevio.api.clc.graphics.components;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * Marks a shape as highlighted (under the mouse).
 */
public final class HighlightTools {

    /**
     * Alpha 96 of 255 lets what lies under the shape show through.
     */
    private static final Color HIGHLIGHT = new Color(255, 200, 0, 96);

    private HighlightTools() {
    }

    public static void highlight(Graphics2D g, Shape shape) {
        Color old = g.getColor();
        g.setColor(HIGHLIGHT);
        g.fill(shape);
        g.setColor(old);
    }
}

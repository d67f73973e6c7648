/*
 * Draws and highlights single-line text placed by alignment rules. Both methods build a glyph
 * vector for the graphics context's font render context. The horizontal alignment then shifts x
 * using the logical bounds and the vertical alignment shifts y using the visual bounds. draw can
 * first blank a padded box behind the text in the background colour, while highlight hands a
 * slightly larger box to HighlightTools. Both also read and update shared counters on
 * ScalablePosition and AbstractDrawingNode.
 */
package com.zalvevio.api.clc.graphics.util;

import com.zalvevio.api.clc.graphics.components.HighlightTools;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;

public final class TextTools {

    /**
     * Reused by every clear instead of allocating a rectangle per call.
     */
    private static Rectangle2D clearRect = new Rectangle2D.Double();

    private TextTools() {
    }

    public static void draw(Graphics2D g, Font font, String text, double x, double y, HorizontalAlignment halign, VerticalAlignment valign, boolean clearBackground) {
        int flags = ScalablePosition.mode;

        GlyphVector glyphVector = font.createGlyphVector(g.getFontRenderContext(), text);
        Rectangle2D logicalBounds = glyphVector.getLogicalBounds();
        Rectangle2D visualBounds = glyphVector.getVisualBounds();
        float drawX = (float) halign.adjust(x, logicalBounds);
        float drawY = (float) valign.adjust(y, visualBounds);

        if (flags == 0) {
            if (clearBackground) {
                Color oldColor = g.getColor();
                g.setColor(g.getBackground());
                // The box starts one unit left of the text and covers the visual height above
                // drawY, with one unit of padding on each side.
                clearRect.setRect(drawX - 1.0, drawY - visualBounds.getHeight() - 1.0,
                        logicalBounds.getWidth() + 2.0, visualBounds.getHeight() + 2.0);
                g.fill(clearRect);
                // Restores the caller's colour so the glyph drawing and later painting keep it.
                g.setColor(oldColor);
            }
            g.drawGlyphVector(glyphVector, drawX, drawY);
        }
        if (AbstractDrawingNode.counter != 0) {
            ScalablePosition.mode = 1 + flags;
        }
    }


    public static void highlight(Graphics2D g, Font font, String text, double x, double y, HorizontalAlignment halign, VerticalAlignment valign) {
        int flags = ScalablePosition.mode;

        GlyphVector glyphVector = font.createGlyphVector(g.getFontRenderContext(), text);
        Rectangle2D logicalBounds = glyphVector.getLogicalBounds();
        Rectangle2D visualBounds = glyphVector.getVisualBounds();
        double drawX = halign.adjust(x, logicalBounds);
        double drawY = valign.adjust(y, visualBounds);

        // Padding here is two units per side, one more than draw's clear box.
        HighlightTools.highlight(g, new Rectangle2D.Double(drawX - 2, drawY -
                visualBounds.getHeight() - 2, logicalBounds.getWidth() + 4, visualBounds.getHeight() + 4));

        if (flags != 0) {
            AbstractDrawingNode.counter = 1 + AbstractDrawingNode.counter;
        }
    }
}

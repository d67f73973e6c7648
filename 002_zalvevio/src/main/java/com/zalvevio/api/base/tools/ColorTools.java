package com.zalvevio.api.base.tools;

import java.awt.Color;

/**
 * Colour helpers.
 */
public class ColorTools {

    private static final double FACTOR = 0.9;

    /** A slightly darker shade of the colour (keeps its alpha). */
    public static Color getDarker(Color c) {
        // Each channel is multiplied by 0.9 and truncated: 200 becomes 180, 255 becomes 229, and
        // black stays black.
        return new Color((int) (c.getRed() * FACTOR), (int) (c.getGreen() * FACTOR), (int) (c.getBlue() * FACTOR), c.getAlpha());
    }

    /** Darker by twice the step of {@link #getDarker(Color)}. */
    public static Color getDoubleDarker(Color c) {
        // Two steps multiply by 0.81: 200 becomes 180, then 162.
        return getDarker(getDarker(c));
    }
}

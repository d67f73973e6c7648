/*
 * Maps a value to a colour by blending two fixed colours between two movable limits; getColor
 * reads the current limits on each call, and setLimits tells every registered listener through
 * limitChanged.
 */
package com.zalvevio.api.clc.editors.graphics.components;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * A colour gradient over 0..1: the low colour up to the start limit, the high colour from the
 * end limit, blended linearly between.
 */
public class ColorGradientModel {

    private final Color low;
    private final Color high;
    private float start;
    private float end;
    private final List<GradientModelListener> listeners = new ArrayList<GradientModelListener>();

    public ColorGradientModel(Color low, Color high, float start, float end) {
        this.low = low;
        this.high = high;
        this.start = start;
        this.end = end;
    }

    public void addListener(GradientModelListener listener) {
        listeners.add(listener);
    }

    public float getStart() {
        return start;
    }

    public float getEnd() {
        return end;
    }

    /** Moves the limits and tells the listeners. */
    public void setLimits(float start, float end) {
        this.start = start;
        this.end = end;
        // Loops over a copy so a listener may add listeners while being told.
        for (GradientModelListener listener : new ArrayList<GradientModelListener>(listeners)) {
            listener.limitChanged();
        }
    }

    public Color getColor(float value) {
        // When start equals end one of the first two cases always applies, so nothing divides by
        // zero; start 0.2, end 0.6 and value 0.4 give f = 0.5.
        float f = value <= start ? 0 : value >= end ? 1 : (value - start) / (end - start);
        return new Color(blend(low.getRed(), high.getRed(), f), blend(low.getGreen(), high.getGreen(), f),
                blend(low.getBlue(), high.getBlue(), f));
    }

    private static int blend(int a, int b, float f) {
        return Math.round(a + (b - a) * f);
    }
}

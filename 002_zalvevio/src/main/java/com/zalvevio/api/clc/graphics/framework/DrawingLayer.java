package com.zalvevio.api.clc.graphics.framework;

/**
 * The layer being drawn: nodes draw their background, then their foreground.
 */
public enum DrawingLayer {
    /**
     * ChildDrawingNode's draw and drawTree pass FOREGROUND.
     */
    BACKGROUND, FOREGROUND
}

package com.zalvevio.api.clc.graphics.modes;

/**
 * Mouse modes of the graphical views.
 */
public class MouseMode {

    /** Dragging selects. */
    public static final MouseMode SELECT_MODE = new MouseMode();

    /**
     * Static, so every view shares one setting, and it is false until set.
     */
    private static boolean zoomModeInversion;

    /** While Shift is held, zoom-in acts as zoom-out and back. */
    public static void setZoomModeInversion(boolean inverted) {
        zoomModeInversion = inverted;
    }

    public static boolean isZoomModeInverted() {
        return zoomModeInversion;
    }
}

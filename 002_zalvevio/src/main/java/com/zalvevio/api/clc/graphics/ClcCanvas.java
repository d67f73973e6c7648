package com.zalvevio.api.clc.graphics;

/**
 * The surface a graphics editor draws on.
 */
public interface ClcCanvas {

    /** Screen pixels per drawing unit. */
    double getZoomFactor();
}

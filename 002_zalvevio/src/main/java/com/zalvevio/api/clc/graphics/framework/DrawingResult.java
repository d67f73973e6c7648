package com.zalvevio.api.clc.graphics.framework;

/**
 * How drawing a node went.
 */
public enum DrawingResult {
    /**
     * PathNode, StringNode and plain ChildDrawingNode return NORMAL.
     */
    NORMAL, NOT_DRAWN
}

package com.zalvevio.api.clc.editors.graphics.sequence.sidepanel;

/**
 * How names are drawn next to what they name in a circular view: not at all, along the radius,
 * or stacked in columns left and right of the circle.
 */
public enum NameMode {
    NONE, RADIAL, STACKED
}

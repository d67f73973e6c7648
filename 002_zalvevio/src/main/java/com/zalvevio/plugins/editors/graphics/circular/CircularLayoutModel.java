package com.zalvevio.plugins.editors.graphics.circular;

/**
 * A layout of the labels around a circular view.
 */
public interface CircularLayoutModel {

    /**
     * Drops the current label layout.
     */
    void clear();
}

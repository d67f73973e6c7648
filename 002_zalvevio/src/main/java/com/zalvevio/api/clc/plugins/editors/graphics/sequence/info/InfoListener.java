package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

/**
 * Told when an info provider changes what it shows.
 */
public interface InfoListener {

    void changeStarting();

    void changeEnding();

    /**
     * Called when the drawing changes, for example on a new name mode.
     */
    void graphChanged();

    void colorsChanged();
}

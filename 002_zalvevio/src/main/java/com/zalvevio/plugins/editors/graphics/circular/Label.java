package com.zalvevio.plugins.editors.graphics.circular;

/**
 * A placed label of a circular view.
 */
public interface Label {

    /** The y coordinate of the label, relative to the centre. */
    default double getYPosition() {
        // Labels that don't override this sit level with the centre.
        return 0.0;
    }
}

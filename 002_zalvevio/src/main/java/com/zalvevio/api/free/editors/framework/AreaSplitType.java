package com.zalvevio.api.free.editors.framework;

import javax.swing.JSplitPane;

/**
 * How an editor area is split: side by side or one above the other.
 */
public enum AreaSplitType {
    /**
     * Each constant carries a JSplitPane orientation, so getOrientation can be passed to
     * JSplitPane unchanged.
     */
    HORIZONTAL(JSplitPane.HORIZONTAL_SPLIT), VERTICAL(JSplitPane.VERTICAL_SPLIT);

    private final int orientation;

    AreaSplitType(int orientation) {
        this.orientation = orientation;
    }

    /** The matching {@link JSplitPane} orientation. */
    public int getOrientation() {
        return orientation;
    }
}

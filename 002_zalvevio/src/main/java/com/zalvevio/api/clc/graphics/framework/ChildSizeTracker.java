package com.zalvevio.api.clc.graphics.framework;

/**
 * Shared by the rows of a view so all rows get the height of the tallest.
 */
public class ChildSizeTracker {

    private double height;

    /**
     * Only grows. Call reset before measuring again, or a shrunk row keeps the old height.
     */
    public void trackHeight(double childHeight) {
        height = Math.max(height, childHeight);
    }

    /** Forgets the heights tracked, for the rows to be measured anew. */
    public void reset() {
        height = 0;
    }

    public double getHeight() {
        return height;
    }
}

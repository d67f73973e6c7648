package com.zalvevio.api.clc.graphics.framework;

/**
 * Shared by the rows of a view so all rows get the height of the tallest.
 */
public class ChildSizeTracker {

    private double height;

    public void trackHeight(double childHeight) {
        height = Math.max(height, childHeight);
    }

    public double getHeight() {
        return height;
    }
}

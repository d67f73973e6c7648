package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

/**
 * How far overlapping annotations are spread apart; the offset is in pixels.
 */
public enum FeatureSpread {
    /**
     * COMPACT draws overlaps with no offset; SPREAD separates them by 10 pixels.
     */
    COMPACT(0.0), SPREAD(10.0);

    private final double offset;

    FeatureSpread(double offset) {
        this.offset = offset;
    }

    public double getOffset() {
        return offset;
    }
}

package com.zalvevio.api.clc.graphics.framework;

/**
 * A scroll position along one axis, kept between a lower and an upper limit.
 */
public class ViewBounds {

    private double position;
    private final double minLimit;
    private final double maxLimit;
    private final boolean followEnd;

    public ViewBounds(double position, double minLimit, double maxLimit) {
        this(position, minLimit, maxLimit, false);
    }

    /** @param followEnd whether the position stays at the upper limit when that moves */
    public ViewBounds(double position, double minLimit, double maxLimit, boolean followEnd) {
        // Limits are set before setPosition, which clamps against them.
        this.minLimit = minLimit;
        this.maxLimit = maxLimit;
        this.followEnd = followEnd;
        setPosition(position);
    }

    public double getMinLimit() {
        return minLimit;
    }

    public double getMaxLimit() {
        return maxLimit;
    }

    public boolean isFollowEnd() {
        return followEnd;
    }

    public double getPosition() {
        return position;
    }

    public void setPosition(double position) {
        // Clamps into the limits, so 0 to 100 turns 120 into 100. If minLimit exceeds maxLimit,
        // minLimit wins.
        this.position = Math.max(getMinLimit(), Math.min(getMaxLimit(), position));
    }
}

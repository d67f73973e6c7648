package com.zalvevio.api.base.algorithm;

/**
 * How far a running {@link Algo} has come, from 0 to 1.
 */
public class ProgressMeasurer {

    private volatile double progress;

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        // Clamped to [0, 1]; for example, 1.2 is stored as 1.
        this.progress = Math.max(0, Math.min(1, progress));
    }
}

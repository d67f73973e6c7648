/*
 * A single shared Activity that drops progress, never signals a stop and always reports zero.
 */
package com.zalvevio.api.base.process;

/**
 * An activity nobody watches and nobody stops.
 */
public final class NullActivity implements Activity {

    public static final NullActivity INSTANCE = new NullActivity();

    private NullActivity() {
    }

    public void setProgress(double progress) {
    }

    public void checkStop() {
    }

    public double getProgress() {
        return 0;
    }

    /**
     * Returns itself, so nested children are also no-ops.
     */
    public Activity getChildActivity(double share) {
        return this;
    }
}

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
}

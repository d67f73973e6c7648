package com.zalvevio.api.base.process;

/**
 * A running task: it reports progress and can be asked to stop.
 */
public interface Activity {

    void setProgress(double progress);

    /** Throws when the task has been asked to stop. */
    void checkStop() throws InterruptedException;
}

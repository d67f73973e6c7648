package com.zalvevio.api.base.process;

/**
 * A running task: it reports progress and can be asked to stop.
 */
public interface Activity {

    /**
     * Expected between 0 and 1, the range getProgress reports.
     */
    void setProgress(double progress);

    /** Throws when the task has been asked to stop. */
    void checkStop() throws InterruptedException;

    /** The progress set last, from 0 to 1. */
    double getProgress();

    /**
     * An activity for a part of this task that takes the given share of its progress, starting
     * at the current progress.
     */
    Activity getChildActivity(double share);
}

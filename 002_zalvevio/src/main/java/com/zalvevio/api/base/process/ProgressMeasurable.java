package com.zalvevio.api.base.process;

/**
 * A task that reports its progress to an activity, and stops when that activity is stopped.
 */
public interface ProgressMeasurable {

    /**
     * AbstractProgressMeasurable accepts null here; it then reports nothing and never stops.
     */
    void setActivity(Activity activity);
}

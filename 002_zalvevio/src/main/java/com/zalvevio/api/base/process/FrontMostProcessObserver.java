package com.zalvevio.api.base.process;

/**
 * Shows the progress of the front-most running process.
 */
public interface FrontMostProcessObserver {

    /**
     * Progress is an int here, unlike the double passed to an activity.
     */
    void setFrontmostProgress(int progress, String message);

    void resetFrontMostStatus();
}

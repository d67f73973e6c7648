package com.zalvevio.api.free.misc;

/**
 * Told when a {@link ClcObservable} changes.
 */
public interface ClcObserver {

    /**
     * Runs on whatever thread changed the observable, not necessarily the event thread.
     */
    void update(ClcObservable observable);
}

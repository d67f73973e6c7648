package com.zalvevio.api.base.misc;

/**
 * Something that releases its listeners and resources when no longer used.
 */
public interface Cleanupable {

    /**
     * Called when the object is no longer used, so that it lets go of the listeners and resources
     * it holds.
     */
    void cleanup();
}

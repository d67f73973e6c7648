package com.zalvevio.api.free.framework.currentobject;

/**
 * Told when the current objects container changes.
 */
public interface CurrentContainerListener {

    /**
     * Gets both the container left and the one now current.
     */
    void currentContainerChanged(CurrentObjectsContainer oldContainer, CurrentObjectsContainer newContainer);
}

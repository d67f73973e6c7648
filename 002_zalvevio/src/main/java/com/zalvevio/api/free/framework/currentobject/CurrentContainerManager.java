/*
 * Declares how the current objects container is kept: callers set or read it, and listeners can be
 * added and removed to hear of changes.
 */
package com.zalvevio.api.free.framework.currentobject;

/**
 * Keeps the current objects container.
 */
public interface CurrentContainerManager {

    void addContainerListner(CurrentContainerListener listener);

    void removeContainerListener(CurrentContainerListener listener);

    void setCurrentContainer(CurrentObjectsContainer container);

    void selectCurrentContainer();

    CurrentObjectsContainer getCurrentContainer();
}

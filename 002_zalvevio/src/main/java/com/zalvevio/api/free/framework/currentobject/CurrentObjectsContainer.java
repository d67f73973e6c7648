package com.zalvevio.api.free.framework.currentobject;

/**
 * A view holding the objects the user works on (an editor, the navigation area); one of them is
 * the current container of its workspace.
 */
public interface CurrentObjectsContainer {

    /**
     * Marks whether this is its workspace's current container.
     */
    void setSelected(boolean selected);

    boolean isCleanedUp();
}

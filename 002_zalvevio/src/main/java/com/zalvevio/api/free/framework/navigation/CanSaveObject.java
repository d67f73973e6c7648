package com.zalvevio.api.free.framework.navigation;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * Stores objects in their persistence location (the navigation area does this).
 */
public interface CanSaveObject {

    /**
     * Saves the object, asking for a location first when {@code promptNewName} or when it has none,
     * and tells the handler the outcome.
     */
    void saveObject(ClcObject object, boolean promptNewName, boolean promptUpdate, SaveHandler handler);

    /** Told how saving went; the methods do nothing unless overridden. */
    class SaveHandler {

        public void objectSaved(ClcObject object) {
        }

        public void savingFailed(ClcObject object) {
        }

        public void savingIsDone() {
        }
    }
}

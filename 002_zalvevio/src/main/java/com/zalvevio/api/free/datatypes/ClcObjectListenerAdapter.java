package com.zalvevio.api.free.datatypes;

/**
 * A {@link ClcObjectListener} that does nothing; override what is needed.
 */
public class ClcObjectListenerAdapter implements ClcObjectListener {

    /**
     * All calls return at once, so a subclass overrides only those it needs.
     */
    public void objectChanged(ClcObject object) {
    }

    public void dirtyChanged(ClcObject object, boolean dirty) {
    }

    public void ownerChanged(ClcObject object, ClcObjectLockOwner lockOwner) {
    }

    public void fieldsChanged(ClcObject object, boolean regionChanged) {
    }
}

package com.zalvevio.api.free.datatypes;

import java.util.EventListener;

/**
 * Told when a {@link ClcObject} changes.
 */
public interface ClcObjectListener extends EventListener {

    /**
     * Inside an event block, called once at the outermost end.
     */
    void objectChanged(ClcObject object);

    void dirtyChanged(ClcObject object, boolean dirty);

    void ownerChanged(ClcObject object, ClcObjectLockOwner lockOwner);

    /** Name or other descriptive fields changed. */
    void fieldsChanged(ClcObject object, boolean regionChanged);
}

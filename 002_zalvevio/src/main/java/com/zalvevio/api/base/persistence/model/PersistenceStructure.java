package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * An element of the persistence tree: a stored object or a folder holding others.
 */
public interface PersistenceStructure {

    /**
     * Used to look elements up by id; a data folder's id is its path.
     */
    String getId();

    /** The name shown for the element; its id unless it has a name of its own. */
    default String getName() {
        return getId();
    }

    /** The folder holding this element, or null at the top. */
    PersistenceStructure getParent();

    /** The object stored here (loading it if needed). */
    ClcObject getObject();
}

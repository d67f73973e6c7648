package com.zalvevio.api.base.persistence.model;

/**
 * Questions about elements of the persistence tree.
 */
public final class PersistenceUtil {

    /** The folder of a location that holds deleted elements until it is emptied. */
    public interface RecycleBin extends PersistenceContainer {
    }

    private PersistenceUtil() {
    }

    /** Whether the element lies in a recycle bin (it was deleted). */
    public static boolean isRecycled(PersistenceStructure structure) {
        // Starts at the parent, so a recycle bin itself does not count as recycled. The walk stops
        // at the first null parent.
        for (PersistenceStructure parent = structure.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof RecycleBin) {
                return true;
            }
        }
        return false;
    }
}

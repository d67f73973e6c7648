package com.zalvevio.api.base.persistence;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * The objects currently in use (usage above zero), by id. Objects report their usage changes
 * through {@link #usageChanged(ClcObject)}.
 */
public class UsageCache {

    /**
     * One program-wide instance. Its methods are synchronized because usage changes may come from
     * any thread.
     */
    private static final UsageCache instance = new UsageCache();

    private final Map<String, ClcObject> inUse = new LinkedHashMap<String, ClcObject>();

    public static UsageCache getInstance() {
        return instance;
    }

    public synchronized void usageChanged(ClcObject object) {
        // Usage of zero or below removes the entry. A later object with the same id replaces an
        // earlier one.
        if (object.getUsage() > 0) {
            inUse.put(object.getId(), object);
        } else {
            inUse.remove(object.getId());
        }
    }

    /** The object in use with that id, or null. */
    public synchronized ClcObject getCached(String id) {
        return inUse.get(id);
    }

    /** The objects in use that are not held by another object. */
    public synchronized Set<ClcObject> getTopObjectsInUse() {
        // A copy in insertion order, so callers can go through it while usage keeps changing.
        Set<ClcObject> result = new LinkedHashSet<ClcObject>();
        for (ClcObject object : inUse.values()) {
            if (object.getContainerObject() == null) {
                result.add(object);
            }
        }
        return result;
    }
}

package com.zalvevio.api.base.util;

import java.util.Map;

/**
 * Collection helpers.
 */
public final class CollectionTools {

    private CollectionTools() {
    }

    /** Moves the value held under {@code oldKey} to {@code newKey} (nothing when there is none). */
    public static <K, V> void changeKey(Map<K, V> map, K oldKey, K newKey) {
        if (map.containsKey(oldKey)) {
            map.put(newKey, map.remove(oldKey));
        }
    }

    /** The list, read-only, as a list of a supertype of its elements. */
    public static <T> java.util.List<T> upcastUnmodifiableList(java.util.List<? extends T> list) {
        return java.util.Collections.<T>unmodifiableList(list);
    }

    /** The list as a list of a subtype of its elements; the caller knows they all are. */
    @SuppressWarnings("unchecked")
    public static <T, S extends T> java.util.List<S> downCastList(java.util.List<T> list) {
        return (java.util.List<S>) list;
    }
}

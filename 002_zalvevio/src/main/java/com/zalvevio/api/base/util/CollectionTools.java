package com.zalvevio.api.base.util;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Collection helpers.
 */
public final class CollectionTools {

    private CollectionTools() {
    }

    /** Moves the value held under {@code oldKey} to {@code newKey} (nothing when there is none). */
    public static <K, V> void changeKey(Map<K, V> map, K oldKey, K newKey) {
        // containsKey is used rather than get, so that a key mapped to null is moved as well.
        if (map.containsKey(oldKey)) {
            // Any value already under newKey is replaced.
            map.put(newKey, map.remove(oldKey));
        }
    }

    /** The list, unmodifiable, as a list of a supertype of its elements. */
    public static <T> List<T> upcastUnmodifiableList(List<? extends T> list) {
        // This is a view, so later changes to list show through.
        return Collections.<T>unmodifiableList(list);
    }

    /** The list as a list of a subtype of its elements; the caller knows they all are. */
    @SuppressWarnings("unchecked")
    public static <T, S extends T> List<S> downCastList(List<T> list) {
        // No element is checked here. One of the wrong type fails with ClassCastException only
        // when it is read as S.
        return (List<S>) list;
    }
}

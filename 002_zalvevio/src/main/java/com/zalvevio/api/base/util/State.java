package com.zalvevio.api.base.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Named values of a component's state, stored as one serializable value.
 */
public class State {

    private final HashMap<String, Serializable> values = new HashMap<String, Serializable>();

    /** @param value a serializable value */
    public void put(String key, Object value) {
        // A value that is not Serializable fails here with ClassCastException. Null is stored.
        values.put(key, (Serializable) value);
    }

    /** The value under the key if it is of that type, else null. */
    public <T> T get(String key, Class<T> type) {
        return get(key, type, null);
    }

    /** The value under the key if it is of that type, else {@code defaultValue}. */
    public <T> T get(String key, Class<T> type, T defaultValue) {
        Object value = values.get(key);
        // isInstance is false for null and for any other type, so both give defaultValue.
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    public Serializable asSerializable() {
        // A copy, so later puts do not change what was handed out. The values themselves are
        // shared.
        return new HashMap<String, Serializable>(values);
    }

    /** The state stored by {@link #asSerializable()}; empty for anything else (e.g. null). */
    @SuppressWarnings("unchecked")
    public static State fromSerializable(Serializable serializable) {
        State state = new State();
        if (serializable instanceof Map) {
            // Entries are taken without checking the types of keys or values.
            state.values.putAll((Map<String, Serializable>) serializable);
        }
        return state;
    }
}

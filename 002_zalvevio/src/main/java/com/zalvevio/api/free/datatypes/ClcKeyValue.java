package com.zalvevio.api.free.datatypes;

import java.io.Serializable;

/**
 * A key with a value, e.g. a qualifier of an annotation ({@code db_xref="GeneID:672"}).
 */
public class ClcKeyValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String key;
    /**
     * Written with the key, so a non-null value must itself be serializable for the pair to be
     * stored.
     */
    private final Object value;

    public ClcKeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}

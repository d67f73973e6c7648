package com.zalvevio.api.base.util;

/**
 * Equality and hash codes of values that may be null.
 */
public final class Null {

    private Null() {
    }

    public static boolean equals(Object a, Object b) {
        // Two nulls are equal. A null and a non-null value are not.
        return a == null ? b == null : a.equals(b);
    }

    public static int hashCode(Object o) {
        // Null hashes to 0, which agrees with equals.
        return o == null ? 0 : o.hashCode();
    }
}

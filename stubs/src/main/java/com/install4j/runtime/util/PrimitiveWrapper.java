// Stand-in for install4j's runtime class com.install4j.runtime.util.PrimitiveWrapper: boxes a
// script's result.
package com.install4j.runtime.util;

public class PrimitiveWrapper {

    public static Object wrap(boolean value) {
        return Boolean.valueOf(value);
    }

    public static Object wrap(Object value) {
        return value;
    }
}

package com.zalvevio.api.base.util;

/**
 * Text helpers.
 */
public final class StringTools {

    private StringTools() {
    }

    /** "1 read", "2 reads": the count with the singular or plural word. */
    public static String getCountString(int count, String singular, String plural) {
        return count + " " + (count == 1 ? singular : plural);
    }
}

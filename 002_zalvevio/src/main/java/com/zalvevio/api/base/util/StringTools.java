package com.zalvevio.api.base.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Text helpers.
 */
public final class StringTools {

    private StringTools() {
    }

    /** The text without one pair of surrounding double quotes. */
    public static String removeQuotes(String s) {
        // The length check keeps a lone " from counting as both the opening and the closing quote.
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    /** The parts of the text between the separators (empty parts kept). */
    public static String[] split(String s, char separator) {
        List<String> parts = new ArrayList<String>();
        int start = 0;
        // For example, "a,,b," gives "a", "", "b", "". An empty text gives one empty part.
        for (int i = s.indexOf(separator); i >= 0; i = s.indexOf(separator, start)) {
            parts.add(s.substring(start, i));
            start = i + 1;
        }
        parts.add(s.substring(start));
        return parts.toArray(new String[parts.size()]);
    }

    /** The text repeated until it is {@code length} characters long. */
    public static String fillUp(String s, int length) {
        StringBuilder b = new StringBuilder(length);
        // For example, ("ab", 5) gives "ababa".
        while (b.length() < length) {
            b.append(s);
        }
        return b.substring(0, length);
    }

    /** "1 read", "2 reads": the count with the singular or plural word. */
    public static String getCountString(int count, String singular, String plural) {
        // Any count but 1 takes the plural, so 0 gives "0 reads".
        return count + " " + (count == 1 ? singular : plural);
    }
}

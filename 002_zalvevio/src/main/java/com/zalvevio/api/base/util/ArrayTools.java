package com.zalvevio.api.base.util;

/**
 * Array helpers.
 */
public final class ArrayTools {

    private ArrayTools() {
    }

    /**
     * Checks a range {@code [from, to)} of an array or list of that length.
     *
     * @throws IndexOutOfBoundsException if it is not inside
     */
    public static void checkRangeArgs(int length, int from, int to) {
        if (from < 0 || to > length || from > to) {
            throw new IndexOutOfBoundsException("range [" + from + ", " + to + ") of length " + length);
        }
    }

    /** {@code start, start+step, ...}, {@code n} values. */
    public static int[] createStepFilled(int n, int start, int step) {
        int[] result = new int[n];
        for (int i = 0; i < n; i++) {
            result[i] = start + i * step;
        }
        return result;
    }
}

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
        // An empty range (from == to) is allowed, and so is to == length.
        if (from < 0 || to > length || from > to) {
            throw new IndexOutOfBoundsException("range [" + from + ", " + to + ") of length " + length);
        }
    }

    /** {@code start, start+step, ...}, {@code n} values. */
    public static int[] createStepFilled(int n, int start, int step) {
        // For example, (3, 10, -2) gives 10, 8, 6. A negative n throws NegativeArraySizeException.
        int[] result = new int[n];
        for (int i = 0; i < n; i++) {
            result[i] = start + i * step;
        }
        return result;
    }

    /** Throws unless the array has the given length. */
    public static void checkLength(double[] array, int length) {
        if (array.length != length) {
            throw new IllegalArgumentException("length " + array.length + ", expected " + length);
        }
    }

    /**
     * An empty array gives +infinity.
     */
    public static double min(double[] array) {
        return min(array, 0, array.length);
    }

    /**
     * An empty array gives -infinity.
     */
    public static double max(double[] array) {
        return max(array, 0, array.length);
    }

    /** The least value from {@code from} (included) to {@code to} (excluded); +infinity if none. */
    public static double min(double[] array, int from, int to) {
        // Math.min passes NaN on, so a single NaN in the range makes the result NaN.
        double result = Double.POSITIVE_INFINITY;
        for (int i = from; i < to; i++) {
            result = Math.min(result, array[i]);
        }
        return result;
    }

    /**
     * The greatest value in [from, to), or -infinity if the range is empty. NaN is passed on as in
     * min.
     */
    public static double max(double[] array, int from, int to) {
        double result = Double.NEGATIVE_INFINITY;
        for (int i = from; i < to; i++) {
            result = Math.max(result, array[i]);
        }
        return result;
    }

    public static double[] toDoubles(int[] array) {
        double[] result = new double[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i];
        }
        return result;
    }

    public static double[] createFilled(int n, double value) {
        double[] result = new double[n];
        java.util.Arrays.fill(result, value);
        return result;
    }
}

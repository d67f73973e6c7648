package com.zalvevio.api.free.datatypes.lazycontainer;

/**
 * Makes {@link IoArray}s.
 */
public final class IoArrayFactory {

    private IoArrayFactory() {
    }

    public static IoArray.Double createDoubleArray(int length) {
        return new IoArray.Double(length);
    }

    public static IoArray.Int createIntArray(int length) {
        // All values start at 0.
        return new IoArray.Int(length);
    }

    /** An array of ints all set to the value. */
    public static IoArray.Int createFilled(int length, int value) {
        IoArray.Int array = new IoArray.Int(length);
        // Fills the backing array directly rather than calling set once per index.
        java.util.Arrays.fill(array.values, value);
        return array;
    }
}

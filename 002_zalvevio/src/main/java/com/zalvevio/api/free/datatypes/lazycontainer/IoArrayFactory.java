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
        return new IoArray.Int(length);
    }
}

package com.zalvevio.api.base.math.misc;

/**
 * Common targets.
 */
public final class Targets {

    private static final Target<Object> NULL = new Target<Object>() {
        public void put(Object object) {
        }
    };

    private Targets() {
    }

    /** A target that drops what it is given. */
    @SuppressWarnings("unchecked")
    public static <T> Target<T> nullTarget() {
        // One shared instance serves every element type; the cast is harmless because put ignores
        // its argument.
        return (Target<T>) NULL;
    }
}

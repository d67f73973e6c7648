package com.zalvevio.api.base.math.misc;

/**
 * A pair of doubles (e.g. a minimum and a maximum).
 */
public final class DoubleDouble {

    /**
     * Both fields are final, so a pair never changes after it is built.
     */
    public final double d1;
    public final double d2;

    public DoubleDouble(double d1, double d2) {
        this.d1 = d1;
        this.d2 = d2;
    }
}

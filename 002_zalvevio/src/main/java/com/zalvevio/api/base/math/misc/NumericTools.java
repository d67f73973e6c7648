package com.zalvevio.api.base.math.misc;

/**
 * Small numeric helpers.
 */
public final class NumericTools {

    private NumericTools() {
    }

    /**
     * @return 10 to the power n
     */
    public static double pow10(int n) {
        // A negative n gives a fraction, e.g. pow10(-2) is 0.01 within double rounding.
        return Math.pow(10, n);
    }
}

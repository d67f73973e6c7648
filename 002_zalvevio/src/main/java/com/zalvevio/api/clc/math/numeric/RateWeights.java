package com.zalvevio.api.clc.math.numeric;

/**
 * The relative rates of the categories of a discrete rate distribution; the categories are equally
 * likely.
 */
public class RateWeights {
    /**
     * One rate per equally likely category. The constructor keeps the caller's array, not a copy.
     */
    public double[] rate;

    public RateWeights(double[] rate) {
        this.rate = rate;
    }
}

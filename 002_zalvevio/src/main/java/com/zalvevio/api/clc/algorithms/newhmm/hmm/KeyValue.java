package com.zalvevio.api.clc.algorithms.newhmm.hmm;

import java.util.Arrays;

/**
 * A hash key made of the values of an array.
 */
public class KeyValue {

    private final double[] values;

    public KeyValue(double[] values) {
        // The array is kept, not copied. Changing it after use as a key changes the hash and
        // breaks lookups.
        this.values = values;
    }

    public boolean equals(Object o) {
        return o instanceof KeyValue && Arrays.equals(values, ((KeyValue) o).values);
    }

    public int hashCode() {
        return Arrays.hashCode(values);
    }
}

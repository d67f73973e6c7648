package com.zalvevio.api.free.algorithms;

/**
 * Converts RNA sequences to DNA (U to T).
 */
public interface RnaToDnaAlgorithm extends Algorithm {
}

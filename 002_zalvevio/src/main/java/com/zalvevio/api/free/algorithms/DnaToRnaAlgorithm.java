package com.zalvevio.api.free.algorithms;

/**
 * Converts DNA sequences to RNA (T to U).
 */
public interface DnaToRnaAlgorithm extends Algorithm {
}

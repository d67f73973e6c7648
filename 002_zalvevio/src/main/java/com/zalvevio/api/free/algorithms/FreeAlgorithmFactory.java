package com.zalvevio.api.free.algorithms;

/**
 * Creates the algorithms of the free tool set (alignment, trees, sequence conversions, ...).
 */
public interface FreeAlgorithmFactory {
}

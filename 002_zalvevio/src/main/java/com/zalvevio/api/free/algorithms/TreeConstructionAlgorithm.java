package com.zalvevio.api.free.algorithms;

/**
 * The Create Tree tool.
 */
public interface TreeConstructionAlgorithm extends Algorithm {
}

package com.zalvevio.api.free.algorithms;

/**
 * The Create Alignment tool.
 */
public interface AlignmentAlgorithm extends Algorithm {
}

package com.zalvevio.api.free.algorithms;

/**
 * Annotates the open reading frames of nucleotide sequences.
 */
public interface FindReadingFramesAlgorithm extends Algorithm {
}

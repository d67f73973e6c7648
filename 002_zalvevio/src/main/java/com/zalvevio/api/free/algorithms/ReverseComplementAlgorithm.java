package com.zalvevio.api.free.algorithms;

/**
 * Makes the reverse complements of nucleotide sequences.
 */
public interface ReverseComplementAlgorithm extends Algorithm {
}

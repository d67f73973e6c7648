package com.zalvevio.api.free.algorithms;

/**
 * Makes shuffled copies of sequences, keeping their residue composition.
 */
public interface ShuffleSequenceAlgorithm extends Algorithm {
}

package com.zalvevio.api.free.algorithms;

/**
 * Translates nucleotide sequences to protein.
 */
public interface TranslationToProteinAlgorithm extends Algorithm {
}

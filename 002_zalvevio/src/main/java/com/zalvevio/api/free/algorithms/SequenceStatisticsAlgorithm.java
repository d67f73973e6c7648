package com.zalvevio.api.free.algorithms;

/**
 * Makes a table of statistics for sequences.
 */
public interface SequenceStatisticsAlgorithm extends Algorithm {
}

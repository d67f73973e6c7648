package com.zalvevio.api.clc.algorithms.newhmm.expmax;

/**
 * Something with parameters re-estimated by expectation maximization: clear the counts, add
 * expected counts, then update the parameters from them.
 */
public interface ExpectationMaximizer {

    void expMaxClear();

    /**
     * Call after all counts of a round are added, then expMaxClear before the next round.
     */
    void expMaxUpdate();
}

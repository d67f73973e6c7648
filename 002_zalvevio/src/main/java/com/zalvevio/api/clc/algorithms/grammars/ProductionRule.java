package com.zalvevio.api.clc.algorithms.grammars;

/**
 * A production rule of a stochastic grammar, from a source non-terminal, with its expectation
 * maximization count.
 */
public interface ProductionRule {

    int getSrcNonTerminal();

    double getProbability();

    void setProbability(double probability);

    /**
     * Clear the count before a training round adds new counts.
     */
    void expMaxClear();

    void expMaxAdd(double count);

    double getExpMaxCount();
}

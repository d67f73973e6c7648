/*
 * Rewrites the source non-terminal into one destination with no emission;
 * TwoNonTerminalProductionRule extends it with a second destination.
 */
package com.zalvevio.api.clc.algorithms.grammars;

/**
 * X -> Y.
 */
public class NonTerminalProductionRule extends AbstractProductionRule {

    private final int dstNonTerminal;

    public NonTerminalProductionRule(int srcNonTerminal, double probability, int dstNonTerminal) {
        super(srcNonTerminal, probability);
        this.dstNonTerminal = dstNonTerminal;
    }

    public int getDstNonTerminal() {
        return dstNonTerminal;
    }
}

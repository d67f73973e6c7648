/*
 * getDstNonTerminal gives Y and getDstNonTerminal2 gives Z. Grammar.getNonTerminalProductionRules
 * also returns these rules because of the superclass.
 */
package com.zalvevio.api.clc.algorithms.grammars;

/**
 * X -> Y Z.
 */
public class TwoNonTerminalProductionRule extends NonTerminalProductionRule {

    private final int dstNonTerminal2;

    public TwoNonTerminalProductionRule(int srcNonTerminal, double probability, int dstNonTerminal, int dstNonTerminal2) {
        super(srcNonTerminal, probability, dstNonTerminal);
        this.dstNonTerminal2 = dstNonTerminal2;
    }

    public int getDstNonTerminal2() {
        return dstNonTerminal2;
    }
}

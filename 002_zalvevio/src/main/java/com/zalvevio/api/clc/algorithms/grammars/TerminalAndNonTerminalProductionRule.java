/*
 * Adds one destination non-terminal to an emitting rule. The model that subclasses pass in builds
 * the calculator that decides where the emission falls in the span.
 */
package com.zalvevio.api.clc.algorithms.grammars;

import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;

/**
 * A rule with an emission and one non-terminal.
 */
public abstract class TerminalAndNonTerminalProductionRule extends TerminalProductionRule {

    private final int dstNonTerminal;

    protected TerminalAndNonTerminalProductionRule(int srcNonTerminal, double probability, ModelDescription model, int dstNonTerminal) {
        super(srcNonTerminal, probability, model);
        this.dstNonTerminal = dstNonTerminal;
    }

    public int getDstNonTerminal() {
        return dstNonTerminal;
    }
}

/*
 * The rule's model is a lambda that ignores its data argument and returns a
 * LeftSimpleGrammarCalculator over a fresh probability provider of the emission each time it is
 * called.
 */
package com.zalvevio.api.clc.algorithms.grammars;

import com.zalvevio.api.clc.algorithms.newhmm.models.SingleFrequencyModel;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.LeftSimpleGrammarCalculator;

/**
 * X -> a Y.
 */
public class LeftTerminalAndNonTerminalProductionRule extends TerminalAndNonTerminalProductionRule {

    public LeftTerminalAndNonTerminalProductionRule(int srcNonTerminal, double probability, SingleFrequencyModel emission, int dstNonTerminal) {
        super(srcNonTerminal, probability, data -> new LeftSimpleGrammarCalculator(emission.createProbabilityProvider()), dstNonTerminal);
    }
}

/*
 * The rule's model is a lambda that ignores its data argument and returns a
 * RightSimpleGrammarCalculator over a fresh probability provider of the emission each time it is
 * called.
 */
package com.zalvevio.api.clc.algorithms.grammars;

import com.zalvevio.api.clc.algorithms.newhmm.models.SingleFrequencyModel;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.RightSimpleGrammarCalculator;

/**
 * X -> Y a.
 */
public class RightTerminalAndNonTerminalProductionRule extends TerminalAndNonTerminalProductionRule {

    public RightTerminalAndNonTerminalProductionRule(int srcNonTerminal, double probability, SingleFrequencyModel emission, int dstNonTerminal) {
        super(srcNonTerminal, probability, data -> new RightSimpleGrammarCalculator(emission.createProbabilityProvider()), dstNonTerminal);
    }
}

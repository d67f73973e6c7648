package com.zalvevio.api.clc.algorithms.grammars;

import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;
import com.zalvevio.api.clc.algorithms.newhmm.models.SingleFrequencyModel;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.OnlyTerminalCalcuator;

/**
 * X -> a: the span is exactly one emission of the model. Subclasses add a non-terminal beside
 * the emission. The rule's model makes the grammar calculator of the rule's shape.
 */
public class TerminalProductionRule extends AbstractProductionRule {

    private final ModelDescription model;

    public TerminalProductionRule(int srcNonTerminal, double probability, SingleFrequencyModel emission) {
        // The lambda is the ModelDescription. Each calculator it makes takes a new provider from
        // the emission.
        this(srcNonTerminal, probability, data -> new OnlyTerminalCalcuator(emission.createProbabilityProvider()));
    }

    /**
     * Subclasses pass a model that builds the calculator of their own shape.
     */
    protected TerminalProductionRule(int srcNonTerminal, double probability, ModelDescription model) {
        super(srcNonTerminal, probability);
        this.model = model;
    }

    public ModelDescription getModel() {
        return model;
    }
}

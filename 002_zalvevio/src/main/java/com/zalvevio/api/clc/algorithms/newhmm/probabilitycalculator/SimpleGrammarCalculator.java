package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;

/**
 * Base of the calculators for the terminal part of a grammar rule. lastProbability keeps the
 * values set for spans, one row per phase of the provider length and one column per position.
 */
public abstract class SimpleGrammarCalculator extends SimpleCalculator {

    protected ProbabilityProvider probabilityProvider;

    protected double[][] lastProbability;

    public SimpleGrammarCalculator(ProbabilityProvider probabilityProvider) {
        super(probabilityProvider);
        this.probabilityProvider = probabilityProvider;
    }

    private void allocate() {
        // One row per phase and one column per position, 0 to n inclusive. For example, a provider
        // length of 3 over 10 items gives 3 x 11. Reallocated at every pass start, so earlier
        // values are dropped, and the data must already be bound.
        lastProbability = new double[probabilityProvider.getLength()][dataObject.getLength() + 1];
    }

    @Override
    public void initializeInside(int start, int end) {
        allocate();
    }

    @Override
    public void initializeOutside(int start, int end) {
        allocate();
    }

    @Override
    public void initializeCYK(int start, int end) {
        allocate();
    }
}

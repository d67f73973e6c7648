package com.zalvevio.api.clc.algorithms.grammars;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.CompoundModel;
import com.zalvevio.api.clc.algorithms.newhmm.models.SingleFrequencyModel;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.LeftAndRightSimpleGrammarCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;

/**
 * X -> a Y b. The model is a CompoundModel of the left and the right emission.
 */
public class TwoTerminalAndNonTerminalProductionRule extends TerminalAndNonTerminalProductionRule {

    public TwoTerminalAndNonTerminalProductionRule(int srcNonTerminal, double probability, SingleFrequencyModel left, SingleFrequencyModel right, int dstNonTerminal) {
        super(srcNonTerminal, probability, new LeftAndRightModel(left, right), dstNonTerminal);
    }

    /**
     * A CompoundModel whose calculator emits its two models on the two sides of the span.
     */
    private static class LeftAndRightModel extends CompoundModel {

        /**
         * Both models are kept here to build the calculator, and they are also passed to super.
         */
        private final SingleFrequencyModel left;
        private final SingleFrequencyModel right;

        LeftAndRightModel(SingleFrequencyModel left, SingleFrequencyModel right) {
            super(left, right);
            this.left = left;
            this.right = right;
        }

        /**
         * Replaces CompoundModel's calculator. The left model scores the start of the span and the
         * right model scores its end.
         */
        @Override
        public ProbabilityCalculator getCompatibleCalculator(SequentialDataObject dataObject) {
            return new LeftAndRightSimpleGrammarCalculator(left.createProbabilityProvider(), right.createProbabilityProvider());
        }
    }
}

package com.zalvevio.api.clc.algorithms.grammars;

import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;

/**
 * How the best parse of a span from a non-terminal continues: by a terminal calculator and at most
 * one non-terminal (dstNonTerminal2 is -1), by a chain of unary rules to one non-terminal over
 * the same span (no calculator), or by two non-terminals split at the middle position.
 * -1 as non-terminal means the parse ends.
 */
public class TracebackFunction {

    private final int midPosition;
    private final int dstNonTerminal;
    private final int dstNonTerminal2;
    private final ProbabilityCalculator calc;

    public TracebackFunction(int start, int end, int dstNonTerminal, ProbabilityCalculator calc) {
        this(start, -1, end, dstNonTerminal, -1, calc);
    }

    public TracebackFunction(int start, int midPosition, int end, int dstNonTerminal, int dstNonTerminal2, ProbabilityCalculator calc) {
        this.midPosition = midPosition;
        this.dstNonTerminal = dstNonTerminal;
        this.dstNonTerminal2 = dstNonTerminal2;
        this.calc = calc;
    }

    public int getMidPosition() {
        return midPosition;
    }

    public int getDstNonTerminal() {
        return dstNonTerminal;
    }

    public int getDstNonTerminal2() {
        return dstNonTerminal2;
    }

    public ProbabilityCalculator getCalc() {
        return calc;
    }
}

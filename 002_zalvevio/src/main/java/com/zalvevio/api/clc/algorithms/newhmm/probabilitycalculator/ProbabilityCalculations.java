package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.OverallExpectationMaximizer;

import java.util.List;

/**
 * Runs the passes of a calculator over a whole data object. The model is entered once, at the
 * first position (or the whole span), and the result is the probability of leaving it at the
 * last.
 */
public final class ProbabilityCalculations {

    private ProbabilityCalculations() {
    }

    /**
     * @return the probability of the data
     */
    public static double forward(ProbabilityCalculator calculator, SequentialDataObject data) {
        calculator.setDataObject(data);
        int n = data.getLength();
        // Entry is seeded only at position 0, so every path starts at the first position. The
        // value returned is the one calculated at n.
        calculator.initializeForward(0);
        double probability = 0;
        for (int i = 0; i <= n; i++) {
            probability = calculator.calculateProbabilityForward(i);
            calculator.setProbabilityForward(i, i == 0 ? 1 : 0);
        }
        return probability;
    }

    /**
     * @return the probability of the data
     */
    public static double backward(ProbabilityCalculator calculator, SequentialDataObject data) {
        calculator.setDataObject(data);
        int n = data.getLength();
        calculator.initializeBackward(n);
        double probability = 0;
        // The mirror of forward: it runs from n down to 0, seeds entry only at n, and returns the
        // value calculated at 0.
        for (int i = n; i >= 0; i--) {
            probability = calculator.calculateProbabilityBackward(i);
            calculator.setProbabilityBackward(i, i == n ? 1 : 0);
        }
        return probability;
    }

    /**
     * @param path gets the PathInformation events of the best path, in order
     * @return the probability of the best path
     */
    public static double viterbi(ProbabilityCalculator calculator, SequentialDataObject data, List path) {
        calculator.setDataObject(data);
        int n = data.getLength();
        calculator.initializeViterbi(0);
        double probability = 0;
        for (int i = 0; i <= n; i++) {
            probability = calculator.calculateViterbiProbability(i);
            calculator.setProbabilityViterbi(i, i == 0 ? 1 : 0);
        }
        // Traceback from the last position, once every position has been calculated.
        calculator.getBestPath(path, n);
        return probability;
    }

    /**
     * Spans are taken by increasing end, and for each end by decreasing start, so that the inner
     * spans of a rule are done first.
     *
     * @return the probability of the data from the start non-terminal
     */
    public static double inside(ProbabilityCalculator calculator, SequentialDataObject data) {
        calculator.setDataObject(data);
        int n = data.getLength();
        calculator.initializeInside(0, n);
        double probability = 0;
        for (int end = 0; end <= n; end++) {
            // For a given end, starts run downward, so start == end, the empty span, is always
            // done first. Only empty spans are seeded with 1.
            for (int start = end; start >= 0; start--) {
                probability = calculator.calculateProbabilityInside(start, end);
                calculator.setProbabilityInside(start, end, start == end ? 1 : 0);
            }
        }
        return probability;
    }

    /**
     * Needs the inside pass on the same calculator. Spans are taken by decreasing end, and for each
     * end by increasing start, so that the enclosing spans are done first.
     */
    public static void outside(ProbabilityCalculator calculator, SequentialDataObject data) {
        // No setDataObject call here: the pass reuses the data bound by inside, so run inside on
        // the same calculator and data first.
        int n = data.getLength();
        calculator.initializeOutside(0, n);
        for (int end = n; end >= 0; end--) {
            for (int start = 0; start <= end; start++) {
                calculator.calculateProbabilityOutside(start, end);
                // Only the whole span, 0 to n, is entered from outside.
                calculator.setProbabilityOutside(start, end, start == 0 && end == n ? 1 : 0);
            }
        }
    }

    /**
     * @param parse gets the PathInformation events of the best parse, in order
     * @return the natural logarithm of the probability of the best parse
     */
    public static double cyk(ProbabilityCalculator calculator, SequentialDataObject data, List parse) {
        calculator.setDataObject(data);
        int n = data.getLength();
        calculator.initializeCYK(0, n);
        double logProbability = Double.NEGATIVE_INFINITY;
        for (int end = 0; end <= n; end++) {
            for (int start = end; start >= 0; start--) {
                logProbability = calculator.calculateProbabilityCYK(start, end);
                // Log values: 0 is probability 1 for the empty spans, and negative infinity is
                // probability 0.
                calculator.setProbabilityCYK(start, end, start == end ? 0 : Double.NEGATIVE_INFINITY);
            }
        }
        // The best parse from non-terminal 0 over the whole data, traced after every span is done.
        calculator.getBestPath(parse, 0, 0, n);
        return logProbability;
    }

    /**
     * Baum-Welch (HMM) or inside-outside (grammar) training: each round counts the expected uses
     * of the parameters and re-estimates them.
     *
     * @param grammar true to score by inside and outside, false by forward and backward
     * @return the probability of the data after the last round
     */
    public static double train(ProbabilityCalculator calculator, SequentialDataObject data, int rounds, boolean grammar) {
        // The calculator must also be an OverallExpectationMaximizer, or this cast throws
        // ClassCastException.
        OverallExpectationMaximizer maximizer = (OverallExpectationMaximizer) calculator;
        for (int round = 0; round < rounds; round++) {
            // Clear first, or the counts of the previous round would add into this one.
            maximizer.expMaxClear();
            double probability;
            if (grammar) {
                probability = inside(calculator, data);
                outside(calculator, data);
            } else {
                probability = forward(calculator, data);
                backward(calculator, data);
            }
            // This round's data probability goes in with weight 1.
            maximizer.expMaxAdd(1, probability);
            maximizer.expMaxUpdate();
        }
        // One extra pass scores the data with the final parameters. With 0 rounds, it scores the
        // untrained model.
        return grammar ? inside(calculator, data) : forward(calculator, data);
    }
}

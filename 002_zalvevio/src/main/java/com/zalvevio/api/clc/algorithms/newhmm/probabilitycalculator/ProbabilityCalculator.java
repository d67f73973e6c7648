package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;

import java.util.List;

/**
 * Scores data with a model, position by position (forward, backward, Viterbi) or span by span
 * (inside, outside, CYK). For each pass: initialize, then for every position (or span) in order
 * calculate the probability of the model ending there and set the probability of entering it
 * there. ProbabilityCalculations runs these loops.
 */
public interface ProbabilityCalculator {

    /**
     * Must be bound before any pass. ProbabilityCalculations binds it at the start of every pass
     * except outside.
     */
    void setDataObject(SequentialDataObject dataObject);

    /**
     * Applied once per emitted item. A value of 1 leaves probabilities unchanged.
     */
    void setMultiplier(double multiplier);

    /**
     * @return the probability of passing the model without using any data
     */
    double getZeroLengthProbability();

    /**
     * The position lets the answer depend on the data there. AbstractProbabilityCalculator ignores
     * it.
     */
    double getZeroLengthProbability(int position);

    void initializeForward(int start);

    /**
     * Positions run from 0 to the data length inclusive, and each pass visits each position once.
     */
    double calculateProbabilityForward(int position);

    void setProbabilityForward(int position, double probability);

    void initializeBackward(int start);

    double calculateProbabilityBackward(int position);

    void setProbabilityBackward(int position, double probability);

    void initializeViterbi(int start);

    double calculateViterbiProbability(int position);

    void setProbabilityViterbi(int position, double probability);

    /**
     * Puts the best path ending at the position at the front of the list.
     *
     * @return the position where the path starts
     */
    int getBestPath(List list, int position);

    void initializeInside(int start, int end);

    double calculateProbabilityInside(int start, int end);

    void setProbabilityInside(int start, int end, double probability);

    void initializeOutside(int start, int end);

    /**
     * Relies on the inside values for the same data already being computed on this calculator.
     */
    double calculateProbabilityOutside(int start, int end);

    void setProbabilityOutside(int start, int end, double probability);

    /**
     * CYK values are natural logarithms of probabilities.
     */
    void initializeCYK(int start, int end);

    double calculateProbabilityCYK(int start, int end);

    void setProbabilityCYK(int start, int end, double logProbability);

    /**
     * @return the span left inside this calculator's part of the best parse of the span
     */
    int[] getPositions(int start, int end);

    /**
     * Puts the best parse of the span at the front of the list.
     *
     * @return the span left inside
     */
    int[] getBestPath(List list, int start, int end);

    /**
     * Puts the best parse of the span from the non-terminal at the front of the list.
     */
    int[] getBestPath(List list, int nonTerminal, int start, int end);
}

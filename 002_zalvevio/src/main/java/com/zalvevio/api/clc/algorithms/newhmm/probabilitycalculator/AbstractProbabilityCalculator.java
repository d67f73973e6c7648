/*
 * Supplies defaults for every pass of ProbabilityCalculator, so a subclass overrides only the
 * passes it takes part in. Calculations answer probability 0 (log probability negative infinity
 * for CYK), initializers and setters do nothing, and path queries consume no data. It also keeps
 * the data object and multiplier that subclasses read, and offers bounds checks that subclasses
 * can call before calculating.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;

import java.util.List;

/**
 * Base of the calculators: holds the data and the multiplier, checks the positions handed in, and
 * gives neutral answers for the passes a calculator does not take part in.
 */
public abstract class AbstractProbabilityCalculator implements ProbabilityCalculator {

    /**
     * Always false.
     */
    public static boolean ControlFlags;

    /**
     * Must be set by setDataObject before any check runs, since checkPosition reads its length.
     */
    protected SequentialDataObject dataObject;

    /**
     * Factor applied once per emitted data item.
     */
    protected double multiplier = 1;

    public void setDataObject(SequentialDataObject dataObject) {
        this.dataObject = dataObject;
    }

    public void setMultiplier(double multiplier) {
        this.multiplier = multiplier;
    }

    public double getMultiplier() {
        return multiplier;
    }

    /**
     * A calculator that emits nothing is passed with certainty.
     */
    public double getZeroLengthProbability() {
        return 1;
    }

    /**
     * Delegates to the no-argument form, so a subclass that overrides only that form changes both.
     */
    public double getZeroLengthProbability(int position) {
        return getZeroLengthProbability();
    }

    /**
     * Positions are boundaries between items, so 0 through the length are valid: for data of
     * length 5, position 5 passes while 6 or -1 throws.
     */
    private void checkPosition(int position) {
        if (position < 0 || position > dataObject.getLength()) {
            throw new IndexOutOfBoundsException(position + " / " + dataObject.getLength());
        }
    }

    protected void checkCalculateForward(int position) {
        checkPosition(position);
    }

    protected void checkCalculateBackward(int position) {
        checkPosition(position);
    }

    protected void checkCalculateViterbi(int position) {
        checkPosition(position);
    }

    protected void checkCalculateInside(int start) {
        checkPosition(start);
    }

    protected void checkCalculateOutside(int start) {
        checkPosition(start);
    }

    /**
     * Both ends of a span are checked alike; start is not compared with end here.
     */
    protected void checkCalculateCYK(int start, int end) {
        checkPosition(start);
        checkPosition(end);
    }

    public void initializeForward(int start) {
    }

    /**
     * A zero answer adds nothing to the sums of a forward pass.
     */
    public double calculateProbabilityForward(int position) {
        return 0;
    }

    public void setProbabilityForward(int position, double probability) {
    }

    public void initializeBackward(int start) {
    }

    public double calculateProbabilityBackward(int position) {
        return 0;
    }

    public void setProbabilityBackward(int position, double probability) {
    }

    public void initializeViterbi(int start) {
    }

    public double calculateViterbiProbability(int position) {
        return 0;
    }

    public void setProbabilityViterbi(int position, double probability) {
    }

    /**
     * The list is left untouched and the returned start equals the position, meaning no data was
     * consumed.
     */
    public int getBestPath(List list, int position) {
        return position;
    }

    public void initializeInside(int start, int end) {
    }

    public double calculateProbabilityInside(int start, int end) {
        return 0;
    }

    public void setProbabilityInside(int start, int end, double probability) {
    }

    public void initializeOutside(int start, int end) {
    }

    public double calculateProbabilityOutside(int start, int end) {
        return 0;
    }

    public void setProbabilityOutside(int start, int end, double probability) {
    }

    public void initializeCYK(int start, int end) {
    }

    /**
     * CYK works in natural logarithms, so negative infinity is the logarithm of probability 0.
     */
    public double calculateProbabilityCYK(int start, int end) {
        return Double.NEGATIVE_INFINITY;
    }

    public void setProbabilityCYK(int start, int end, double logProbability) {
    }

    /**
     * By default the whole span is left inside: start 2 and end 7 give {2, 7}.
     */
    public int[] getPositions(int start, int end) {
        return new int[] {start, end};
    }

    public int[] getBestPath(List list, int start, int end) {
        return getPositions(start, end);
    }

    /**
     * The non-terminal is ignored; this falls back to the span form and so to getPositions.
     */
    public int[] getBestPath(List list, int nonTerminal, int start, int end) {
        return getBestPath(list, start, end);
    }

    // Expectation maximization: nothing to count unless a subclass has parameters.

    public void expMaxAdd(int position, double weight) {
    }

    public void expMaxAdd(int[] positions, double weight) {
    }

    public void addPosteriorLabeling(int position, double weight) {
    }

    public void addPosteriorLabeling(int[] positions, double weight) {
    }

    public void addEdgeCounts(double totalProbability) {
    }
}

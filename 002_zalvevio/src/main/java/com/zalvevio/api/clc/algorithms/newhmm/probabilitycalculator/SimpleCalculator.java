package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;

import java.util.List;

/**
 * Provides a simple implementation of the <code>ProbabilityCalculator</code> interface.
 * <p/>
 * Most of the code is devoted to makking things consistent for the Forward and
 * Backward algorithms. The essential calculattions goes into the scalculateProbabilityXXX procedures.
 * <p/>
 * A main part of the work in calculating Forward and Backward probabilities
 * is to take care of non contiguous parts of the data. This is taken care of
 * through some calls in the Forward-Backward methods and in the implementation
 * of the <tt>AbstractProbabilityCalculator</tt> interface in the class
 * <tt>com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.AbstractProbabilityCalculator</tt>.
 * <p/>
 * Subclasses need only override the calculateProbabilityXXX methods.
 * If is is intended to use more than the P method, then all the other
 * methods concerning calculations ot probabilities should be overridden.
 * <p/>
 * Implements ProbabilityCalculator
 *
 * @see ProbabilityCalculator
 */
public class SimpleCalculator extends AbstractProbabilityCalculator implements PositionExpectationMaximizer {

    /**
     * The provider supplies both the segment length and the emissions; every ring index below is
     * taken modulo its length.
     */
    private ProbabilityProvider probabilityProvider; // Holds the emission for this class.

    /**
     * The last calculated probability, seen from inside to outside.
     * For this class this is P[i] = E (Probability(i, i+1, ..., i+n-1)).
     */
    private double[] lastProbability;


    /**
     * Construct a calculator for probabilities for a length of datasegments.
     * The probabilities are assumed "not too small" so that a number of iterations
     * like length*i can be done without error.
     * <p/>
     * So the length is limited, and the probability-values can be
     * kept as non log-probabilities. They may be multiplied
     * during the itearations.
     *
     * @param probabilityProvider The probabilityprovider giving the probabilities
     */
    public SimpleCalculator(ProbabilityProvider probabilityProvider) {
        this.probabilityProvider = probabilityProvider;

        // The ring holds exactly getLength() past values, one per residue class of i modulo the
        // length. For length 0 the array is empty, so every index into it must be guarded.
        lastProbability = new double[probabilityProvider.getLength()];
    }

    public ProbabilityProvider getProbabilityProvider() {
        return probabilityProvider;
    }

    public void setDataObject(SequentialDataObject dataObject) {
        // The data object is passed to the provider too, so that emissions are computed on the
        // same data as the calculator uses.
        super.setDataObject(dataObject);
        probabilityProvider.setDataObject(dataObject);
    }

    /**
     * @return what segment length is used.
     */
    public int getLength() {
        return probabilityProvider.getLength();
    }

    /**
     * Not used elsewhere than in AbstractProbabilityCalculator.
     * <p/>
     * Calculate the probability P(S=s empty segment, E=e empty segment) for this
     * ProbabilityProvider. As the value of s and e does not influence the algorithm,
     * the value of s and e is not left as argument..
     * <p/>
     * If empty segments are not possible, the answer is zero.
     *
     * @see AbstractProbabilityCalculator
     */
    public double getZeroLengthProbability() {
        // A zero-length segment is certain when the provider has length 0, and impossible
        // otherwise.
        if (probabilityProvider.getLength() == 0) return 1;
        return 0;
    }

    public double getZeroLengthProbability(int i) {
        return getZeroLengthProbability();
    }

    public void initializeForward(int start) {
        super.initializeForward(start);
        // The ring is zeroed so that values from an earlier pass cannot leak into the first
        // getLength() positions.
        java.util.Arrays.fill(lastProbability, 0);
    }


    /**
     * Calculate the probability of seeing edge s ending at position i.
     * Implement ProbabilityCalculator.calculateProbabilityForward
     *
     * @param i index in position array.
     * @return the calculated probability
     */
    public double calculateProbabilityForward(int i) {
        super.checkCalculateForward(i);

        if (!ControlFlags)
            if (probabilityProvider.getLength() <= 0) return 0; // null length case

        // Position i can only close a segment when at least getLength() positions exist before it.
        // Example: with length 3, i = 3 is the first position that uses lastProbability[0]
        // together with emission from position 0.
        if (i >= probabilityProvider.getLength()) {
            return lastProbability[i % probabilityProvider.getLength()] *
                probabilityProvider.calculateProbability(i - probabilityProvider.getLength());
        }
        // i < probabilityProvider.getLength() is a case when given edges couldn't
        // occur, since the probabilityProvider.getLength()'th position is the smallest
        // where this is generally possible.
        return 0;
    }

    /**
     * Used in forward method. Compute the intermediate forward score in order
     * to be used in forward to handle non contiguous data segments.
     *
     * @param i position
     * @param d the calculated forward-probability, the new lastProbabilityForward
     */
    public void setProbabilityForward(int i, double d) {
        super.setProbabilityForward(i, d);

        if (!ControlFlags)
            if (probabilityProvider.getLength() <= 0) return; // null length case.

        // This overwrites the slot read back at i + getLength(), so set for i must come after
        // calculate for i and before calculate for i + getLength().
        lastProbability[i % probabilityProvider.getLength()] = d;
    }

    public void initializeBackward(int start) {
        super.initializeBackward(start);
        java.util.Arrays.fill(lastProbability, 0);
    }

    /**
     * The probability for going backward is the same as going forward,
     * But the way it is calculated difers. This implemented nonknown positions.
     * Implement ProbabilityCalculator.calculateProbabilityBackward
     *
     * @param i position
     * @return the calculated probability
     */
    public double calculateProbabilityBackward(int i) {
        super.checkCalculateBackward(i);

        if (!ControlFlags)
            if (probabilityProvider.getLength() <= 0) return 0; // null length case

        // if calculating to far, return 0.
        if (i >= dataObject.getLength() - (probabilityProvider.getLength() - 1)) {
            return 0;
        }

        return lastProbability[i % probabilityProvider.getLength()] * probabilityProvider
                .calculateProbability(i);
    }

    /**
     * Compute the intermediate backward score in order to
     * be used in backward to handle non contiguous data segments.
     *
     * @param i position
     * @param d the calculated backward-probability, the new lastProbability
     */
    public void setProbabilityBackward(int i, double d) {
        super.setProbabilityBackward(i, d);

        if (!ControlFlags)
            if (probabilityProvider.getLength() <= 0) return; // No probability precalculated

        // The backward pass reuses the same ring as forward; initializeBackward clears it first.
        lastProbability[i % probabilityProvider.getLength()] = d;
    }

    public void initializeViterbi(int start) {
        super.initializeViterbi(start);
        java.util.Arrays.fill(lastProbability, 0);
    }

    public double calculateViterbiProbability(int i) {
        super.checkCalculateViterbi(i);

        if (!ControlFlags)
            if (probabilityProvider.getLength() <= 0)
                return 0; // null length case

        double x = 0;
        // The Viterbi value here is a plain product, not a log; it has the same reachability rule
        // as forward, i >= getLength().
        if (i > probabilityProvider.getLength() - 1) {
            x = lastProbability[i % probabilityProvider.getLength()] *
                    probabilityProvider.calculateProbability(i - probabilityProvider.getLength());
        }
        return x;
    }

    public void setProbabilityViterbi(int i, double d) {
        super.setProbabilityViterbi(i, d);

        if (!ControlFlags)
            if (probabilityProvider.getLength() <= 0) return;
        lastProbability[i % probabilityProvider.getLength()] = d;
    }


    public int getBestPath(List list, int i) {
        list.add(0, new PathInformation(PathInformation.EVENT_ENTERED, probabilityProvider
                .getModel(), i));
        // The traceback continues from the position where this segment began.
        return i - probabilityProvider.getLength();
    }

    public void expMaxClear() {
        // The expectation-maximization calls are only forwarded when the provider itself supports
        // them; when ControlFlags is false, the others are silently ignored.
        if (!ControlFlags)
            if (!(probabilityProvider instanceof PositionExpectationMaximizer)) return;
        ((PositionExpectationMaximizer) probabilityProvider).expMaxClear();
    }

    /**
     * Add parameters to the expectation maximizer.
     *
     * @param i the emission from state (edge)
     * @param d the value to add to the expectation maximizer.
     */
    public void expMaxAdd(int i, double d) {
        if (!ControlFlags)
            if (!(probabilityProvider instanceof PositionExpectationMaximizer)) return;
        ((PositionExpectationMaximizer) probabilityProvider).expMaxAdd(i, d);
    }

    /**
     * After the expmax parameters have been adde, this should just normalize them.
     */
    public void expMaxUpdate() {
        if (!ControlFlags)
            if (!(probabilityProvider instanceof PositionExpectationMaximizer)) return;
        ((PositionExpectationMaximizer) probabilityProvider).expMaxUpdate();
    }

    public void addPosteriorLabeling(int i, double d) {
        if (!ControlFlags)
            if (!(probabilityProvider instanceof PositionExpectationMaximizer)) return;
        ((PositionExpectationMaximizer) probabilityProvider).addPosteriorLabeling(i, d);
    }

    /**
     * The multiplier is kept both here and in the provider so that the two stay in step.
     */
    public void setMultiplier(double d) {
        super.setMultiplier(d);
        probabilityProvider.setMultiplier(d);
    }


    public String toString() {
        return probabilityProvider.toString();
    }
}

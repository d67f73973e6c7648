package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;

import java.util.List;

/**
 * A calculator for a SimpleGrammar. Values calculated smaller in the right endpoint.
 * This class encapsulates a probability distribution for n-tuples of states.
 */
public class RightSimpleGrammarCalculator extends SimpleGrammarCalculator {
    /**
     * Construct a RightSimpleGrammarCalculator, based in a specific ProbabilityProvider
     *
     * @param probabilityProvider the <code>ProbabilityProvider</code> to be called in the calculations.
     */
    public RightSimpleGrammarCalculator(ProbabilityProvider probabilityProvider) {
        super(probabilityProvider);
    }

    /**
     * Used in forward algorithm.
     * Calculates the probability of seeing the data i, ..., i+n-1, ending
     * in state s and seeing everything till i-1 given the model parameters.
     * This probability can be calculated by summing over s* of the probabilities of seeing data i+1, ..., i+n
     * ending could in state s* and the probability of seeing data i ending in state s by a transition from s->s*.
     * <p/>
     *
     * @param s the value corresponding to the starting position of the tuple, the
     *          number of the tuple with start  position beeing smaller.
     * @param i the value corresponding to the end position of the tuple.
     * @return the probability of the tuple with number s ending at position i
     */
    public double calculateProbabilityInside(int s, int i) {
        // ControlFlags is tested before the length check; only when it is false does a zero or
        // negative length return 0 and guard the later % getLength(), which would otherwise throw
        // ArithmeticException for length 0.
        if (!ControlFlags)
            if (probabilityProvider.getLength() <= 0) return 0; // null length case.

        // i < probabilityProvider.getLength() is a case when given states couldn't
        // occur, since the probabilityProvider.getLength()'th position is the smallest
        // where this is generally possible.
        if (i - probabilityProvider.getLength() >= s) {
            // Only a ring of getLength() rows is kept, indexed by i % getLength(); the read for i
            // finds the value stored for i - getLength() before the write for i overwrites that
            // row. Example: with length 3, i = 7 reads row 1, which holds the value set at i = 4.
            return lastProbability[i % probabilityProvider.getLength()][s] * probabilityProvider.calculateProbability
                    (i - probabilityProvider.getLength());
        }

        return 0;
    }

    /**
     * Internal method. Used in forward algorithm.
     * <p/>
     *
     * @param i the value corresponding to the end position of the tuple.
     * @param s the value corresponding to the starting position of the tuple, the
     *          number of the tuple with start  position beeing smaller.
     * @param d the probability of the tuple with number s ending at position i
     * @see #calculateProbabilityInside(int, int)
     */
    public void setProbabilityInside(int s, int i, double d) {
        // When ControlFlags is false, a non-positive length skips the store, because the ring has
        // no row to write to.
        if (!ControlFlags)
            if (probabilityProvider.getLength() <= 0) return; // null length case.

        lastProbability[i % probabilityProvider.getLength()][s] = d;
    }

    /**
     * Used in backward algorithm.
     * Calculates the probability of seeing the data i+1, ..., i+n, starting
     * in state s and seeing everything u to i+n given the model parameters.
     * This probability can be calculated by summing over s* of the probabilities of seeing data i+...
     * starting in s* and the probability of the transition s->s*, multiplied with emission of data i
     * starting in state s.
     * <p/>
     *
     * @param s the value corresponding to the starting position of the tuple, the
     *          number of the tuple with start  position beeing smaller.
     * @param i the value corresponding to the end position of the tuple.
     * @return the probability of the tuple with number s end ending at position i
     */
    public double calculateProbabilityOutside(int s, int i) {
        if (!ControlFlags)
            if (probabilityProvider.getLength() <= 0) return 0; // null length case.

        // Backward reads emission at i itself, so the segment i .. i+getLength()-1 has to fit in
        // the data; otherwise the result is 0.
        if (i + probabilityProvider.getLength() <= dataObject.getLength()) {
            // Same ring slot as forward; the backward pass writes i and later reads it from i -
            // getLength(), so the forward and backward passes must not interleave on one instance.
            return lastProbability[i % probabilityProvider.getLength()][s] * probabilityProvider.calculateProbability
                    (i);
        }

        return 0;
    }

    /**
     * Internal method. Used in backward algorithm.
     *
     * @param i the value corresponding to the end position of the tuple.
     * @param s the value corresponding to the starting position of the tuple, the
     *          number of the tuple with start  position beeing smaller.
     * @param d the probability of the tuple with number s end ending at position i
     * @see #calculateProbabilityOutside(int, int)
     */
    public void setProbabilityOutside(int s, int i, double d) {
        if (!ControlFlags)
            if (probabilityProvider.getLength() <= 0) return; // null length case.

        lastProbability[i % probabilityProvider.getLength()][s] = d;
    }

    /**
     * Calculate the probability of getting the segment of length n+1, and rightmost
     * tuple number s.
     * This require knowledge about the whole data segment and is therefore
     * not done very often.
     * <p/>
     *
     * @param s the value corresponding to the starting position of the tuple, the
     *          number of the tuple with start  position beeing smaller.
     * @param i the value corresponding to the end position of the tuple.
     * @return the probability
     * @see ProbabilityCalculator#calculateViterbiProbability(int)
     */
    public double calculateProbabilityCYK(int s, int i) {
        if (!ControlFlags)
            if (probabilityProvider.getLength() <= 0)
                return Double.NEGATIVE_INFINITY; // null length case.

        // Same reachability rule as the forward case, but in log space: unreachable states give
        // NEGATIVE_INFINITY, not 0.
        if (i - probabilityProvider.getLength() >= s) {
            // CYK values are log probabilities, so the emission is added as a log instead of
            // multiplied. A zero emission gives NEGATIVE_INFINITY.
            return lastProbability[i % probabilityProvider.getLength()][s] + Math.log(probabilityProvider
                    .calculateProbability(i - probabilityProvider.getLength()));
        }

        return Double.NEGATIVE_INFINITY;
    }

    /**
     * Stores the CYK probability of the tuple with number s ending at position i.
     *
     * @param i the value corresponding to the end position of the tuple.
     * @param s the value corresponding to the starting position of the tuple, the
     *          number of the tuple with start  position beeing smaller.
     * @param d the probability of the tuple with number s ending at position i
     * @see ProbabilityCalculator#calculateViterbiProbability(int)
     */
    public void setProbabilityCYK(int s, int i, double d) {
        if (!ControlFlags)
            if (probabilityProvider.getLength() <= 0) return; // null length case.

        lastProbability[i % probabilityProvider.getLength()][s] = d;
    }

    /**
     * The entry is inserted at the head of the list so a traceback running from right to left
     * leaves the list in left-to-right order.
     */
    public int[] getBestPath(List list, int s, int i) {
        list.add(0, new PathInformation(PathInformation.EVENT_ENTERED, probabilityProvider
                .getModel(), s, i));

        return getPositions(s, i);
    }

    public int[] getPositions(int s, int i) {
        // Returns the tuple number unchanged and the position where this segment starts,
        // getLength() positions earlier.
        return new int[] {s, i - probabilityProvider.getLength()};
    }

}

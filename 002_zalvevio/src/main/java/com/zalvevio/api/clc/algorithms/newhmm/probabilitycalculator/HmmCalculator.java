/*
 * Combines one probability calculator per Hmm state into forward, backward and Viterbi passes, and
 * derives posterior counts and transition re-estimation from them. At each position every state
 * calculator's output goes into that state's "before transitions" entry. A cached matrix then
 * spreads it along chains of states that consume no data: an inverse for the sums, or a bounded
 * search over matrix powers for Viterbi. Each HmmTransition then carries it into the "after
 * transitions" entries. The initialize methods allocate the position-by-state tables that the
 * calculate, set and posterior methods index, so they must run first. Posterior and training
 * methods multiply the forward and backward tables, so both passes must have been run over the
 * same data object.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.base.math.matrix.SimpleMatrix;
import com.zalvevio.api.base.math.misc.NumericTools;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.GraphDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.PosteriorDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.ExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.OverallExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.hmm.Hmm;
import com.zalvevio.api.clc.algorithms.newhmm.hmm.HmmTransition;
import com.zalvevio.api.clc.algorithms.newhmm.hmm.KeyValue;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraph;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraphEdgeBlue;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraphPath;

import java.util.HashMap;
import java.util.List;

/**
 * Probability calculator for an Hmm, combining the calculators of its states.
 */
public class HmmCalculator extends AbstractProbabilityCalculator implements OverallExpectationMaximizer {

    private Hmm hmm;
    /**
     * Forward tables indexed [position][state], with rows 0 through data length. "Before" holds
     * mass ready to leave a state through a transition, and "after" holds mass that has just
     * arrived over a transition.
     */
    private double[][] forwardBeforeTransitions, forwardAfterTransitions;
    /**
     * Backward counterparts of the forward tables, indexed the same way. Here mass flows from
     * destination to source.
     */
    private double[][] backwardBeforeTransitions, backwardAfterTransitions;
    /**
     * Viterbi tables, indexed like the forward ones. They are combined with Math.max instead of
     * sums.
     */
    private double[][] viterbiBeforeTransitions, viterbiAfterTransitions;

    /**
     * Scratch slot shared by the forward and backward propagation. Each call overwrites it from
     * its own cache or a fresh inversion before using it, so its value does not carry over between
     * calls.
     */
    private double[][] updateMatrix = null;

    /**
     * Caches keyed by a KeyValue built from a position's map array. Forward and backward store
     * inverted matrices as double[][]; Viterbi stores the SimpleMatrix product T Z. A cache hit
     * skips the rebuild. The Viterbi map exists only after initializeViterbi.
     */
    private HashMap forwardUpdateInfo, backwardUpdateInfo, viterbiUpdateInfo;

    /**
     * Index i holds the calculator of Hmm state i. Every loop over hmm.getStateCount() relies on
     * this array having exactly that length.
     */
    private ProbabilityCalculator[] stateCalculator;

    private SimpleMatrix transitionMatrix = null;
    /**
     * Diagonal matrix Z whose entry i is state i's zero-length probability at the current
     * position. It is rewritten on every cache miss, so it only holds values for the position that
     * was last rebuilt.
     */
    private SimpleMatrix zeroCorrectionMatrix = null;

    /**
     * Create a new calculator for the given hmm
     */
    public HmmCalculator(Hmm hmm, SequentialDataObject dataObject) {
        this.hmm = hmm;

        // One calculator per state, each obtained from the state's model for this data object, in
        // state order.
        stateCalculator = new ProbabilityCalculator[hmm.getStateCount()];
        for (int i = 0; i < hmm.getStateCount(); i++) {
            stateCalculator[i] = hmm.getState(i).getModel().getCompatibleCalculator(dataObject);
        }

        // Transitions as a matrix T with rows as source states and columns as destination states.
        // expMaxUpdate writes re-estimated probabilities into this same object.
        transitionMatrix = hmm.getTransitionMatrix();
        zeroCorrectionMatrix = new SimpleMatrix(transitionMatrix.numRows());

        // Only forward and backward caches are made here; the Viterbi cache waits for
        // initializeViterbi, which replaces it on every Viterbi run.
        forwardUpdateInfo = new HashMap();
        backwardUpdateInfo = new HashMap();

    }


    /**
     * Get the hmm
     *
     * @return the Hmm
     */
    public Hmm getHmm() {
        return hmm;
    }

    @Override
    public void setDataObject(SequentialDataObject dataObject) {
        // Every state calculator receives the same data object so they all read positions in the
        // same coordinates.
        super.setDataObject(dataObject);
        for (int i = 0, n = hmm.getStateCount(); i < n; i++) {
            stateCalculator[i].setDataObject(dataObject);
        }
    }

    /**
     * Probability of getting from the start state to the end state without consuming any data.
     * Mass 1 is placed at the start state, and the state's own zero-length chance is added to its
     * outgoing entry. One propagation step then moves it through the zero-length chains.
     */
    @Override
    public double getZeroLengthProbability() {
        int numStates = hmm.getStateCount();
        int startState = hmm.getStartState();
        int endState = hmm.getEndState();
        double[] afterTransitions = new double[numStates];
        double[] beforeTransitions = new double[numStates];

        afterTransitions[startState] = 1.0;
        beforeTransitions[startState] += stateCalculator[startState].getZeroLengthProbability();

        // Uses position 0's cache entry and zero-length probabilities.
        doTransitionsForward(beforeTransitions, afterTransitions, 0);
        return beforeTransitions[endState];
    }


    //------------------------------------
    // Forward algorithm
    //------------------------------------
    @Override
    public void initializeForward(int start) {
        // Each state calculator is reset at the same start before fresh tables are allocated. The
        // fresh rows are all zero, so the += accumulations below start clean.
        super.initializeForward(start);

        for (int n = hmm.getStateCount(), i = 0; i < n; i++) {
            stateCalculator[i].initializeForward(start);
        }

        int dataLength = dataObject.getLength();
        forwardBeforeTransitions = new double[dataLength + 1][hmm.getStateCount()];
        forwardAfterTransitions = new double[dataLength + 1][hmm.getStateCount()];
    }

    /**
     * Adds every state's forward result at this position into its "before" entry. It then
     * propagates through zero-length chains and transitions, and returns what reached the end
     * state.
     */
    @Override
    public double calculateProbabilityForward(int position) {
        super.checkCalculateForward(position);

        for (int n = hmm.getStateCount(), i = 0; i < n; i++) {
            ProbabilityCalculator calc = stateCalculator[i];
            // += keeps any mass already placed in this row by setProbabilityForward at the same
            // position.
            forwardBeforeTransitions[position][i] += calc.calculateProbabilityForward(position);
        }

        doTransitionsForward(position);

        return forwardBeforeTransitions[position][hmm.getEndState()];
    }

    /**
     * Seeds the forward pass at a position with the given entry probability for the whole Hmm. For
     * example, with probability 0.5 and a start-state zero-length probability of 0.2, the start
     * state gets after = 0.5 and before = 0.1 before propagation.
     */
    @Override
    public void setProbabilityForward(int position, double probability) {
        super.setProbabilityForward(position, probability);

        int numStates = hmm.getStateCount();
        double[] afterTransitions = new double[numStates];
        double[] beforeTransitions = new double[numStates];

        int startState = hmm.getStartState();
        afterTransitions[startState] = probability;
        beforeTransitions[startState] = probability * stateCalculator[startState].getZeroLengthProbability();

        // Propagates on private scratch arrays so the seed can be added to any values already
        // stored for this position.
        doTransitionsForward(beforeTransitions, afterTransitions, position);

        for (int i = 0; i < numStates; i++) {
            forwardBeforeTransitions[position][i] += beforeTransitions[i];
            forwardAfterTransitions[position][i] += afterTransitions[i];
        }


        // The accumulated "after" values are handed to each state calculator as the probability of
        // entering that state at this position.
        for (int i = 0; i < numStates; i++) {
            ProbabilityCalculator calc = stateCalculator[i];
            calc.setProbabilityForward(position, forwardAfterTransitions[position][i]);
        }
    }

    /**
     * Propagates the stored forward rows for a position in place.
     */
    private void doTransitionsForward(int position) {
        doTransitionsForward(forwardBeforeTransitions[position], forwardAfterTransitions[position], position);
    }

    /**
     * Replaces before with before·U, where U = (I − T Z)^-1 sums all zero-length chains. It then
     * adds before[src] × p to after[dst] for every transition.
     */
    private void doTransitionsForward(double[] before, double[] after, int position) {
        // A copy is needed because the multiplication below overwrites before while still reading
        // the original values.
        double[] old = before.clone();

        KeyValue kv = null;
        // With no data object the key stays null, which HashMap accepts, so all positions then
        // share one cache entry.
        if (dataObject != null) {
            double[] kmerCountArray = ((PosteriorDataObject) dataObject).getMapArray(position);
            kv = new KeyValue(kmerCountArray);
        }
        if (forwardUpdateInfo.containsKey(kv)) {
            updateMatrix = (double[][]) forwardUpdateInfo.get(kv);
        } else {

            for (int i = 0; i < transitionMatrix.numRows(); i++) {
                // Z's diagonal gets each state's zero-length probability at this position, reading
                // the state calculators in the same order as T's rows.
                zeroCorrectionMatrix.setEntry(i, i, stateCalculator[i].getZeroLengthProbability(position));
            }

            // (I - T Z)^-1 sums all chains of zero-length passages; when singular, retry with scaled matrices
            SimpleMatrix identityMatrix = new SimpleMatrix(hmm.getStateCount());
            updateMatrix = identityMatrix.difference(transitionMatrix.product(zeroCorrectionMatrix)).getInverse();

            // When getInverse returns null, the loop tries scaled matrices 10^0·A, 10^-1·A,
            // 10^1·A, 10^-2·A and so on, alternating up and down. It stops at the first scale that
            // inverts.
            int powerUpIndex=-1;
            int powerDownIndex=0;
            while (updateMatrix == null) {
                powerUpIndex++;
                updateMatrix = identityMatrix.difference(transitionMatrix.product(zeroCorrectionMatrix)).product(NumericTools.pow10(powerUpIndex)).getInverse();
                if (updateMatrix != null) {
                    // (cA)^-1 = A^-1 / c, so multiplying by the same c restores A^-1. For example,
                    // inverting 10·A gives A^-1/10, and ×10 recovers A^-1.
                    for (int irow = 0; irow < updateMatrix.length; irow++) {
                        for (int icol = 0; icol < updateMatrix[irow].length; icol++) {
                            updateMatrix[irow][icol] = updateMatrix[irow][icol] * (NumericTools.pow10(powerUpIndex));
                        }
                    }
                    break;
                }

                powerDownIndex--;
                updateMatrix = identityMatrix.difference(transitionMatrix.product(zeroCorrectionMatrix)).product(NumericTools.pow10(powerDownIndex)).getInverse();
                if (updateMatrix != null) {
                    for (int irow = 0; irow < updateMatrix.length; irow++) {
                        for (int icol = 0; icol < updateMatrix[irow].length; icol++) {
                            updateMatrix[irow][icol] = updateMatrix[irow][icol] * (NumericTools.pow10(powerDownIndex));
                        }
                    }
                    break;
                }

            }

            // The result is stored even when it came from a scaled retry, so later positions with
            // an equal key reuse it.
            forwardUpdateInfo.put(kv, updateMatrix);
        }

        // Row-vector product: before[i] = Σ_j U[j][i] × old[j], so column i of U collects mass
        // arriving at state i.
        for (int i = 0; i < hmm.getStateCount(); i++) {
            double sum = 0.0;
            for (int j1 = 0; j1 < hmm.getStateCount(); j1++) {
                sum += updateMatrix[j1][i] * old[j1];
            }
            before[i] = sum;
        }
        // "after" is added to, not reset, so arrivals from earlier seeds at this position are
        // kept.
        for (int i = 0; i < hmm.getTransitionCount(); i++) {
            HmmTransition transition = hmm.getTransition(i);
            double p = before[transition.getSrcState()] * transition.getProbability();
            after[transition.getDstState()] += p;
        }
    }

    //------------------------------------
    // Backward algorithm
    //------------------------------------
    @Override
    public void initializeBackward(int start) {
        // Clears the shared scratch slot at the start of a backward run. The backward cache lookup
        // or rebuild assigns it again before any use.
        updateMatrix = null;

        super.initializeBackward(start);

        for (int n = hmm.getStateCount(), i = 0; i < n; i++) {
            stateCalculator[i].initializeBackward(start);
        }

        int dataLength = dataObject.getLength();
        backwardBeforeTransitions = new double[dataLength + 1][hmm.getStateCount()];
        backwardAfterTransitions = new double[dataLength + 1][hmm.getStateCount()];
    }

    /**
     * Mirror of the forward step. Each state's backward value goes into its entry, the row is
     * propagated, and the result at the start state is returned.
     */
    @Override
    public double calculateProbabilityBackward(int position) {
        super.checkCalculateBackward(position);

        for (int n = hmm.getStateCount(), i = 0; i < n; i++) {
            ProbabilityCalculator calc = stateCalculator[i];
            backwardBeforeTransitions[position][i] += calc.calculateProbabilityBackward(position);
        }

        doTransitionsBackward(position);
        return backwardBeforeTransitions[position][hmm.getStartState()];
    }

    /**
     * Seeds the backward pass at the end state: after = probability and before = probability × the
     * end state's zero-length probability. This is then added into the stored row and given to
     * each state calculator.
     */
    @Override
    public void setProbabilityBackward(int position, double probability) {
        super.setProbabilityBackward(position, probability);

        int numStates = hmm.getStateCount();
        double[] afterTransitions = new double[numStates];
        double[] beforeTransitions = new double[numStates];

        int endState = hmm.getEndState();
        afterTransitions[endState] = probability;
        beforeTransitions[endState] = probability * stateCalculator[endState].getZeroLengthProbability();

        doTransitionsBackward(beforeTransitions, afterTransitions, position);

        for (int i = 0; i < numStates; i++) {
            backwardBeforeTransitions[position][i] += beforeTransitions[i];
            backwardAfterTransitions[position][i] += afterTransitions[i];
        }

        for (int i = 0; i < numStates; i++) {
            ProbabilityCalculator calc = stateCalculator[i];
            calc.setProbabilityBackward(position, backwardAfterTransitions[position][i]);
        }

    }

    private void doTransitionsBackward(int position) {
        doTransitionsBackward(backwardBeforeTransitions[position], backwardAfterTransitions[position], position);
    }

    /**
     * Backward propagation: before becomes U·before, with U = (I − Z T)^-1. Each transition then
     * adds before[dst] × p into after[src], so mass moves from destination to source.
     */
    private void doTransitionsBackward(double[] before, double[] after, int position) {
        double[] old = before.clone();

        KeyValue kv = null;
        if (dataObject != null) {
            double[] kmerCountArray = ((PosteriorDataObject) dataObject).getMapArray(position);
            kv = new KeyValue(kmerCountArray);
        }

        if (backwardUpdateInfo.containsKey(kv)) {
            updateMatrix = (double[][]) backwardUpdateInfo.get(kv);
        } else {
            for (int i = 0; i < transitionMatrix.numRows(); i++) {
                zeroCorrectionMatrix.setEntry(i, i, stateCalculator[i].getZeroLengthProbability(position));
            }

            // (I - Z T)^-1 sums all chains of zero-length passages; when singular, retry with scaled matrices
            SimpleMatrix identityMatrix = new SimpleMatrix(hmm.getStateCount());
            // productLeft puts Z on the left, giving the Z T order named in the comment above,
            // where the forward pass uses T Z.
            updateMatrix = identityMatrix.difference(transitionMatrix.productLeft(zeroCorrectionMatrix)).getInverse();

            // Same alternating 10^k scaling and rescaling retry as the forward pass.
            int powerUpIndex=-1;
            int powerDownIndex=0;
            while (updateMatrix == null) {
                powerUpIndex++;
                updateMatrix = identityMatrix.difference(transitionMatrix.productLeft(zeroCorrectionMatrix)).product(NumericTools.pow10(powerUpIndex)).getInverse();
                if (updateMatrix != null) {
                    for (int irow = 0; irow < updateMatrix.length; irow++) {
                        for (int icol = 0; icol < updateMatrix[irow].length; icol++) {
                            updateMatrix[irow][icol] = updateMatrix[irow][icol] * (NumericTools.pow10(powerUpIndex));
                        }
                    }
                    break;
                }

                powerDownIndex--;
                updateMatrix = identityMatrix.difference(transitionMatrix.productLeft(zeroCorrectionMatrix)).product(NumericTools.pow10(powerDownIndex)).getInverse();
                if (updateMatrix != null) {
                    for (int irow = 0; irow < updateMatrix.length; irow++) {
                        for (int icol = 0; icol < updateMatrix[irow].length; icol++) {
                            updateMatrix[irow][icol] = updateMatrix[irow][icol] * (NumericTools.pow10(powerDownIndex));
                        }
                    }
                    break;
                }

            }

            backwardUpdateInfo.put(kv, updateMatrix);
        }

        // Column-vector product: before[i] = Σ_j U[i][j] × old[j], the transpose of the forward
        // form.
        for (int i = 0; i < hmm.getStateCount(); i++) {
            double sum = 0.0;
            for (int j1 = 0; j1 < hmm.getStateCount(); j1++) {
                sum += updateMatrix[i][j1] * old[j1];
            }
            before[i] = sum;
        }

        for (int i = 0; i < hmm.getTransitionCount(); i++) {
            HmmTransition transition = hmm.getTransition(i);
            double p = before[transition.getDstState()] * transition.getProbability();
            after[transition.getSrcState()] += p;
        }
    }


    //------------------------------------
    // Viterbi algorithm
    //------------------------------------
    @Override
    public void initializeViterbi(int start) {
        super.initializeViterbi(start);

        for (int n = hmm.getStateCount(), i = 0; i < n; i++) {
            stateCalculator[i].initializeViterbi(start);
        }

        int dataLength = dataObject.getLength();
        viterbiUpdateInfo = new HashMap();
        viterbiBeforeTransitions = new double[dataLength + 1][hmm.getStateCount()];
        viterbiAfterTransitions = new double[dataLength + 1][hmm.getStateCount()];
    }

    /**
     * Unlike the forward step, each state's Viterbi value overwrites its "before" entry rather
     * than adding to it.
     */
    @Override
    public double calculateViterbiProbability(int position) {
        super.checkCalculateViterbi(position);

        for (int n = hmm.getStateCount(), i = 0; i < n; i++) {
            ProbabilityCalculator calc = stateCalculator[i];
            viterbiBeforeTransitions[position][i] = calc.calculateViterbiProbability(position);
        }

        doTransitionsViterbi(position);

        return viterbiBeforeTransitions[position][hmm.getEndState()];
    }

    /**
     * Seeds the Viterbi pass like setProbabilityForward, but merges the seeded values into the
     * stored rows with Math.max. Several seeds at one position therefore keep the larger value
     * rather than a sum.
     */
    @Override
    public void setProbabilityViterbi(int position, double probability) {
        super.setProbabilityViterbi(position, probability);

        int numStates = hmm.getStateCount();
        double[] afterTransitions = new double[numStates];
        double[] beforeTransitions = new double[numStates];

        int startState = hmm.getStartState();
        afterTransitions[startState] = probability;
        beforeTransitions[startState] = probability * stateCalculator[startState].getZeroLengthProbability();

        doTransitionsViterbi(beforeTransitions, afterTransitions, position);

        for (int i = 0; i < numStates; i++) {
            viterbiBeforeTransitions[position][i] = Math.max(viterbiBeforeTransitions[position][i], beforeTransitions[i]);
            viterbiAfterTransitions[position][i] = Math.max(viterbiAfterTransitions[position][i], afterTransitions[i]);
        }

        for (int i = 0; i < numStates; i++) {
            ProbabilityCalculator calc = stateCalculator[i];
            calc.setProbabilityViterbi(position, viterbiAfterTransitions[position][i]);
        }
    }

    private void doTransitionsViterbi(int position) {
        doTransitionsViterbi(viterbiBeforeTransitions[position], viterbiAfterTransitions[position], position);
    }

    /**
     * Viterbi propagation. Each state's "before" becomes the largest old[from] ×
     * (M^k)[from][state] for k = 0 through 5, where M = T Z. Transitions then keep the larger of
     * after[dst] and before[src] × p.
     */
    private void doTransitionsViterbi(double[] before, double[] after, int position) {
        double[] old = before.clone();
        // The local copy shadows the field, so assigning the cached or new product below never
        // changes the stored transition matrix.
        SimpleMatrix transitionMatrix = this.transitionMatrix; // T Z below is for this pass only

        KeyValue kv = null;
        if (dataObject != null) {
            double[] kmerCountArray = ((PosteriorDataObject) dataObject).getMapArray(position);
            kv = new KeyValue(kmerCountArray);
        }

        if (viterbiUpdateInfo.containsKey(kv)) {
            transitionMatrix = (SimpleMatrix) viterbiUpdateInfo.get(kv);
        } else {
            for (int i = 0; i < transitionMatrix.numRows(); i++) {
                zeroCorrectionMatrix.setEntry(i, i, stateCalculator[i].getZeroLengthProbability(position));
            }

            // Stores M = T Z for this key. Unlike the forward and backward passes, no inverse is
            // taken.
            transitionMatrix = (SimpleMatrix) transitionMatrix.product(zeroCorrectionMatrix);

            viterbiUpdateInfo.put(kv, transitionMatrix);
        }


        // Best chain of at most 5 zero-length passages into each state
        for (int state = 0; state < transitionMatrix.numRows(); state++) {
            double max = 0.0;
            for (int fromState = 0; fromState < transitionMatrix.numRows(); fromState++) {
                SimpleMatrix zeroPowerMatrix = new SimpleMatrix(transitionMatrix.numRows());
                double p = zeroPowerMatrix.getEntry(fromState, state) * old[fromState];
                max = Math.max(p, max);

                // Five further multiplications by M cover k = 1 through 5. For example, a mass of
                // 0.4 reaching the state through M^2 with an entry of 0.3 scores 0.12.
                for (int i = 0; i < 5; i++) {
                    zeroPowerMatrix = (SimpleMatrix) zeroPowerMatrix.productLeft(transitionMatrix);
                    p = zeroPowerMatrix.getEntry(fromState, state) * old[fromState];
                    max = Math.max(p, max);
                }

            }
            // max starts at 0.0, so a state no chain reaches gets 0.
            before[state] = max;
        }

        for (int i = 0; i < hmm.getTransitionCount(); i++) {
            HmmTransition transition = hmm.getTransition(i);
            double p = before[transition.getSrcState()] * transition.getProbability();
            after[transition.getDstState()] = Math.max(after[transition.getDstState()], p);
        }
    }

    /**
     * Picks, among transitions into targetState, the source whose Viterbi "before" value ×
     * transition probability is largest at the position. Since products are at least 0 and max
     * starts at −1, any incoming transition yields a state; −1 comes back only when none point at
     * targetState.
     */
    public int getBestSourceState(int targetState, int position) {
        double max = -1;
        int maxState = -1;

        for (int i = 0; i < hmm.getTransitionCount(); i++) {
            HmmTransition transition = hmm.getTransition(i);
            if (transition.getDstState() != targetState)
                continue;
            double p = viterbiBeforeTransitions[position][transition.getSrcState()] * transition.getProbability();
            if (p > max) {
                max = p;
                maxState = transition.getSrcState();
            }
        }

        return maxState;
    }

    /**
     * Calculate the best other path for the viterbi calculator. The
     * implementation puts the header events in the beginning of the list.
     * These are not necessarily in the sequential order given by the
     * return value.
     *
     * @param list     the list to append to
     * @param position position that is generated
     * @return the previous sequential position
     */
    @Override
    public int getBestPath(List list, int position) {
        // The start event is not put in here - it is the end event
        // of the previous state

        list.add(0, new PathInformation(PathInformation.EVENT_EXITED, hmm, position));

        // Traceback starts at the end state. Each state calculator appends its own best path and
        // returns the position where that state was entered. The best predecessor at that position
        // is then chosen, until a state with no incoming transition gives −1.
        int activeState = hmm.getEndState();
        while (activeState != -1) {
            position = stateCalculator[activeState].getBestPath(list, position);
            activeState = getBestSourceState(activeState, position);
        }


        // The previous state is already entered at this point, so put its entrance event
        list.add(0, new PathInformation(PathInformation.EVENT_ENTERED, hmm, position));

        return position;
    }

    //------------------------------------
    // Posterior probabilities
    //------------------------------------

    public double getTotalBeforeStateProbability(int position, int index) {
        // Posterior mass for state index entering at this position: forward mass arriving over
        // transitions times backward mass from the state's entry onward.
        return forwardAfterTransitions[position][index] * backwardBeforeTransitions[position][index];
    }

    public double getTotalAfterStateProbability(int position, int index) {
        // Posterior mass for state index leaving at this position, pairing forward "before" with
        // backward "after".
        return forwardBeforeTransitions[position][index] * backwardAfterTransitions[position][index];
    }

    public double getTotalTransitionProbability(int position, int transitionIndex) {
        HmmTransition trans = hmm.getTransition(transitionIndex);
        // Posterior mass of one transition taken at this position: forward mass at its source ×
        // its probability × backward mass at its destination.
        return forwardBeforeTransitions[position][trans.getSrcState()] * trans.getProbability() * backwardBeforeTransitions[position][trans.getDstState()];
    }

    //------------------------------------
    // Parameter training
    //------------------------------------

    /**
     * Clear the accumulated information.
     */

    public void expMaxClear() {
        // Resets the count on every transition and on every state calculator that supports
        // training, so a new accumulation round starts from zero.
        for (int i = 0; i < hmm.getTransitionCount(); i++) {
            hmm.getTransition(i).expMaxClear();
        }
        for (int n = hmm.getStateCount(), i = 0; i < n; i++) {
            ProbabilityCalculator calc = stateCalculator[i];
            if (calc instanceof ExpectationMaximizer) {
                ((ExpectationMaximizer) calc).expMaxClear();
            }
        }
    }

    /**
     * Accumulate information
     *
     * @param baseContribution the count changes arising from the base length of the data (required for correct scaling)
     * @param totalProb        the probability that explains the dataset for which the accumulation is to be made
     */
    public void expMaxAdd(double baseContribution, double totalProb) {

        // A zero total would turn every posterior below into a division by zero, so nothing is
        // accumulated.
        if (totalProb == 0)
            return;

        for (int s = 0; s < hmm.getStateCount(); s++) {
            ProbabilityCalculator calc = stateCalculator[s];
            if (calc instanceof PositionExpectationMaximizer) {
                // Graph data is handled per incoming path by addCombinedPosteriorAndExpMax with
                // the label chosen for training counts. Other data uses one posterior per
                // position, including position data length.
                if (dataObject instanceof GraphDataObject) {
                    addCombinedPosteriorAndExpMax(s, totalProb, baseContribution, HmmCalculator.labels[1]);
                } else {
                    for (int i = 0; i <= dataObject.getLength(); i++) {
                        double total = getTotalBeforeStateProbability(i, s) / totalProb;
                        // Zero posteriors are skipped so state calculators only receive positions
                        // that add something.
                        if (total != 0)
                            ((PositionExpectationMaximizer) calc).expMaxAdd(i, baseContribution * total);
                    }
                }
            } else if (calc instanceof OverallExpectationMaximizer) {
                ((OverallExpectationMaximizer) calc).expMaxAdd(baseContribution, totalProb);
            }

            // Add count to each outgoing transition
            for (HmmTransition transition : hmm.getState(s).getOutgoingTransitions()) {
                // Each transition's expected count is its posterior summed over positions 0
                // through data length, divided by totalProb and scaled by baseContribution.
                double sum = 0;
                int index = hmm.getTransitionIndex(transition);
                for (int i = 0; i <= dataObject.getLength(); i++) {
                    sum += getTotalTransitionProbability(i, index) / totalProb;
                }
                transition.expMaxAdd(baseContribution * sum);
            }
        }

    }


    /**
     * Perfom any expectation maximization updates.
     */
    public void expMaxUpdate() {
        // For each state, unlocked outgoing transitions share what the locked ones leave, in
        // proportion to their counts. For example, locked probability 0.2 and unlocked counts 3
        // and 1 give 3 × 0.8 / 4 = 0.6 and 1 × 0.8 / 4 = 0.2.
        for (int i = 0, n = hmm.getStateCount(); i < n; i++) {
            double unlockedSum = 0;
            double lockedSum = 0;

            for (HmmTransition outgoingTransition : hmm.getState(i).getOutgoingTransitions()) {
                if (outgoingTransition.isExpMaxLocked())
                    lockedSum += outgoingTransition.getProbability();
                else
                    unlockedSum += outgoingTransition.getExpMaxCount();
            }
            // If no unlocked transition gathered any count, the state's probabilities stay as they
            // are, avoiding a 0/0 division.
            if (unlockedSum != 0) {
                for (HmmTransition transitionOut : hmm.getState(i).getOutgoingTransitions()) {
                    if (!transitionOut.isExpMaxLocked()) {
                        transitionOut.setProbability(transitionOut.getExpMaxCount() * (1 - lockedSum) / unlockedSum);
                        // The matrix entry is updated together with the transition, so later
                        // propagation uses the new value.
                        transitionMatrix.setEntry(i, transitionOut.getDstState(), transitionOut.getProbability());
                    }
                }
            }

            // A state's own calculator is retrained only when the state itself is not locked.
            if (!hmm.getState(i).isExpMaxLocked()) {
                ProbabilityCalculator calc = stateCalculator[i];
                if (calc instanceof ExpectationMaximizer) {
                    ((ExpectationMaximizer) calc).expMaxUpdate();
                }
            }
        }
        // The forward and backward caches hold inverses built from the old T, so emptying them
        // forces a rebuild on the next pass.
        updateMatrix = null;
        forwardUpdateInfo.clear();
        backwardUpdateInfo.clear();
    }



    /**
     * Accumulate information based only on a posterior
     *
     * @param baseContribution the count changes arising from the base length of the data (required for correct scaling)
     * @param totalProb        the probability that explains the dataset for which the accumulation is to be made
     */

    public void addPosteriorLabeling(double baseContribution, double totalProb) {

        // Same per-state walk as expMaxAdd, but it sends posterior labels instead of training
        // counts and skips transitions. For non-graph data positions run from 0 up to data length
        // − 1.
        if (totalProb == 0)
            return;
        for (int s = 0; s < hmm.getStateCount(); s++) {
            ProbabilityCalculator calc = stateCalculator[s];
            if (calc instanceof PositionExpectationMaximizer) {

                if (dataObject instanceof GraphDataObject) {
                    addCombinedPosteriorAndExpMax(s, totalProb, baseContribution, HmmCalculator.labels[0]);
                } else {
                    for (int i = 0; i < dataObject.getLength(); i++) {
                        double total = getTotalBeforeStateProbability(i, s) / totalProb;
                        if (total != 0)
                            ((PositionExpectationMaximizer) calc).addPosteriorLabeling(i, baseContribution * total);
                    }
                }
            } else if (calc instanceof OverallExpectationMaximizer) {
                ((OverallExpectationMaximizer) calc).addPosteriorLabeling(baseContribution, totalProb);
            }
        }
    }

    /**
     * Calculate posterior labeling additions appearing from state s
     * @param s                the state index
     * @param totalProb        the probability that explains the dataset
     * @param baseContribution the count scaling
     * @param additionType whether posterior labeling should be added or expectation maximization counts should be added
     */
    public void addCombinedPosteriorAndExpMax(int s, double totalProb, double baseContribution, String additionType) {
        // Requires the state's calculator to be a SimpleGraphCalculator and the data object a
        // GraphDataObject, because both are cast without a check. For each position, every
        // incoming graph path of the provider's length (with at most one red edge) has its
        // posterior computed. That value is sent to the calculator under the blue edge ids of the
        // path.
        ProbabilityCalculator calc = stateCalculator[s];
        ProbabilityProvider probabilityProvider = ((SimpleGraphCalculator) calc).getProbabilityProvider();
        SequenceGraph graph = ((GraphDataObject) dataObject).getGraph();
        for (int i = 0; i < dataObject.getLength(); i++) {
            if (probabilityProvider.getLength() > 0) {
                SequenceGraphPath[] path = graph.getIncomingPathsIncludingAtMostOneRedEdge(i, probabilityProvider.getLength());
                for (int j = 0; j < path.length; j++) {
                    int[] blueEdgePath = getBluePathEdges(path[j]);
                    double total = getSubPathProbability(s, totalProb, path[j]);
                    // Chooses labeling or training by reference comparison with the interned
                    // labels, so callers must pass the labels array's own entries.
                    if (total != 0 && (additionType == labels[0])) {
                        ((PositionExpectationMaximizer) calc).addPosteriorLabeling(blueEdgePath, baseContribution * total);
                    }
                    if (total != 0 && (additionType == labels[1])) {
                        ((PositionExpectationMaximizer) calc).expMaxAdd(blueEdgePath, baseContribution * total);
                    }
                }
            }

        }
    }

    /**
     * Posterior of one graph sub-path for state s. It multiplies the path's own probability, the
     * provider's probability of its blue edge ids, forward arrival at the start node and backward
     * arrival at the end node, then divides by totalProb. Node ids are used directly as table
     * positions.
     */
    public double getSubPathProbability(int s, double totalProb, SequenceGraphPath subPath) {

        SimpleGraphCalculator calc = (SimpleGraphCalculator) stateCalculator[s];
        ProbabilityProvider eprobabilityProvider = calc.getProbabilityProvider();
        int[] blueEdgePath = getBluePathEdges(subPath);
        return subPath.getProbability() * eprobabilityProvider.calculateProbability(blueEdgePath) * forwardAfterTransitions[subPath.getStart().getId()][s] * backwardAfterTransitions[subPath.getEnd().getId()][s] / totalProb;
    }

    /**
     * Accumulate sequence graph information
     */
    @Override
    public void addEdgeCounts(double totalProb) {
        // Only graph data carries edge counts, so other data objects are ignored.
        if (!(dataObject instanceof GraphDataObject))
            return;
        GraphDataObject graphDataObject = (GraphDataObject) dataObject;
        SequenceGraph graph = graphDataObject.getGraph();

        for (int s = 0; s < hmm.getStateCount(); s++) {
            if (stateCalculator[s] instanceof SimpleGraphCalculator) {
                SimpleGraphCalculator calc = (SimpleGraphCalculator) stateCalculator[s];
                ProbabilityProvider probabilityProvider = calc.getProbabilityProvider();

                if (probabilityProvider.getLength() > 0) {
                    // Every node in the graph is visited here, not only positions below data
                    // length, and each incoming path gets its sub-path posterior as an edge count.
                    for (int i = 0;  i < graph.getNodeCount(); i++) {
                        SequenceGraphPath[] path = graph.getIncomingPathsIncludingAtMostOneRedEdge(i, probabilityProvider.getLength());
                        for (int j = 0; j < path.length; j++) {
                            double rawTotal = getSubPathProbability(s, totalProb, path[j]);
                            graphDataObject.addEdgeCount(rawTotal, path[j]);

                        }
                    }

                }
            } else if (stateCalculator[s] instanceof OverallExpectationMaximizer) {
                ((OverallExpectationMaximizer) stateCalculator[s]).addEdgeCounts(totalProb);
            }

        }
    }

    /**
     * Converts the blue edges of a path into their ids in path order, the form the probability
     * provider and state calculators take.
     */
    private int[] getBluePathEdges(SequenceGraphPath subPath) {
        SequenceGraphEdgeBlue[] blueEdgeSubPath = subPath.getBlueEdges();
        int[] blueEdgePath = new int[blueEdgeSubPath.length];
        for (int i = 0; i < blueEdgeSubPath.length; i++) {
            blueEdgePath[i] = blueEdgeSubPath[i].getId();
        }
        return blueEdgePath;
    }

    /**
     * Sets the multiplier on this calculator and all state calculators
     *
     * @param multiplier the multiplier
     */
    @Override
    public void setMultiplier(double multiplier) {
        // The multiplier is pushed to every state calculator as well as this one.
        super.setMultiplier(multiplier);
        for (int i = 0, n = hmm.getStateCount(); i < n; i++) {
            stateCalculator[i].setMultiplier(multiplier);
        }
    }


    /**
     * Prints nested NewHmmCalculator states first, then this Hmm.
     */
    public void print() {
        for (int n = hmm.getStateCount(), i = 0; i < n; i++) {
            ProbabilityCalculator calc = stateCalculator[i];
            if (calc instanceof NewHmmCalculator) {
                ((NewHmmCalculator) calc).print();
            }
        }
        System.out.println(hmm);
    }

    /**
     * Returns the internal array itself, so changes to it affect this calculator.
     */
    public ProbabilityCalculator[] getStateCalculators() {
        return stateCalculator;
    }

    /**
     * Labels compared by reference in addCombinedPosteriorAndExpMax: index 1 is passed from
     * expMaxAdd, index 0 from addPosteriorLabeling.
     */
    private static final String[] labels =  {
        "",
        "",
    };
    static {
        // Each entry is rewritten character by character with a five-step repeating XOR cycle.
        for (int i = 0, l = labels.length; i < l; i++) {
            char[] chars = labels[i].toCharArray();
            for (int j = 0, n = chars.length; j < n; j++) {
                switch(j%5) {
                    case 0: chars[j]^=89; break;
                    case 1: chars[j]^=32; break;
                    case 2: chars[j]^=85; break;
                    case 3: chars[j]^=19; break;
                    default: chars[j]^=51;
                }
            }
            // Interning makes the == tests in addCombinedPosteriorAndExpMax match callers that
            // pass these exact entries.
            labels[i] = new String(chars).intern();
        }
    }
}

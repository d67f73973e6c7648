/*
 * Computes forward, backward and Viterbi probabilities of a composite hidden Markov model over a
 * sequential data object, and trains the model by expectation maximization. It combines one child
 * calculator per state with the model's transition table. Each position keeps two values per
 * state, one for having entered the state and one for having finished it. The value a child
 * returns for a position is stored as the finished value, and transitions, which consume no data,
 * carry finished mass to entered mass at the same position. Products of the forward and backward
 * arrays feed training, labeling and graph edge counts, while getBestPath walks the Viterbi arrays
 * backwards.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.GraphDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.ExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.OverallExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.hmm.HmmIF;
import com.zalvevio.api.clc.algorithms.newhmm.hmm.HmmTransition;
import com.zalvevio.api.clc.algorithms.newhmm.hmm.NewHmm;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraph;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraphEdgeBlue;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraphPath;

import java.util.Iterator;
import java.util.List;

/**
 * Implementing OverallExpectationMaximizer lets an enclosing calculator of the same kind delegate
 * expMaxAdd, addEdgeCounts and addPosteriorLabeling to this one with its own weight and N, as this
 * class does for its own child states.
 */
public class NewHmmCalculator extends AbstractProbabilityCalculator implements OverallExpectationMaximizer {
    private HmmIF hmm;

    /**
     * Forward mass of having finished each state at a position, before its outgoing transitions
     * are taken; rows run from 0 to the data length.
     */
    private double[][] forwardBeforeTransitions;
    /**
     * Forward mass of having entered each state at a position through incoming transitions or a
     * seed; setProbabilityForward hands these totals to the child calculators.
     */
    private double[][] forwardAfterTransitions;

    /**
     * Backward mass of everything from entering each state at a position onward, including that
     * state's own emission.
     */
    private double[][] backwardBeforeTransitions;
    /**
     * Backward mass of everything after each state has been finished at a position.
     */
    private double[][] backwardAfterTransitions;

    /**
     * Viterbi counterparts of the two forward arrays, filled with maxima instead of sums.
     */
    private double[][] viterbiBeforeTransitions;
    private double[][] viterbiAfterTransitions;

    /**
     * Indexed by state number, the same numbering that transitions use for their source and
     * destination.
     */
    private ProbabilityCalculator[] stateCalculator;

    public NewHmmCalculator(NewHmm hmm, SequentialDataObject dataObject) {
        this.hmm = hmm;

        // Each state's model chooses the calculator that fits the given data object, so the kinds
        // of child calculators can differ from state to state.
        stateCalculator = new ProbabilityCalculator[hmm.getStateCount()];

        for (int state = 0; state < hmm.getStateCount(); state++) {
            stateCalculator[state] = hmm.getState(state).getModel().getCompatibleCalculator(dataObject);
        }
    }

    public HmmIF getHmm() {
        return hmm;
    }

    /**
     * Child calculators get the same data so that their positions line up with the positions of
     * this model.
     */
    public void setDataObject(SequentialDataObject dataObject) {
        super.setDataObject(dataObject);

        for (int state = 0, stateCount = hmm.getStateCount(); state < stateCount; state++) {
            stateCalculator[state].setDataObject(dataObject);
        }
    }

    /**
     * Probability of passing from entering the start state to finishing the end state without
     * consuming any data.
     */
    public double getZeroLengthProbability() {
        int stateCount = hmm.getStateCount();
        int startState = hmm.getStartState();
        int endState = hmm.getEndState();

        // The local names play the reverse of the field roles here: before holds mass of having
        // entered a state, and after holds mass of having passed through it.
        double[] before = new double[stateCount];
        double[] after = new double[stateCount];

        before[startState] = 1;
        after[startState] += stateCalculator[startState].getZeroLengthProbability();

        // The arrays are passed swapped, so transitions read passed-through mass and add entered
        // mass. Example: start to end with probability 0.5, start zero-length 1 and end
        // zero-length 0.2 gives an entered end of 0.5 and a result of 0.1.
        doTransitionsForward(after, before);

        return after[endState];
    }

    public void initializeForward(int startPosition) {
        super.initializeForward(startPosition);

        for (int state = 0, stateCount = hmm.getStateCount(); state < stateCount; state++) {
            stateCalculator[state].initializeForward(startPosition);
        }

        int length = dataObject.getLength();
        // The arrays are reallocated and zeroed on every initialize, so each pass starts with no
        // mass left over from an earlier one.
        forwardBeforeTransitions = new double[length + 1][hmm.getStateCount()];
        forwardAfterTransitions = new double[length + 1][hmm.getStateCount()];
    }

    public double calculateProbabilityForward(int position) {
        super.checkCalculateForward(position);

        for (int state = 0, stateCount = hmm.getStateCount(); state < stateCount; state++) {
            ProbabilityCalculator calculator = stateCalculator[state];

            // Assignment replaces the row rather than adding to it, so finished mass that
            // setProbabilityForward stored at this position beforehand is dropped.
            forwardBeforeTransitions[position][state] =
                calculator.calculateProbabilityForward(position);
        }

        // Finished mass then moves along transitions into entered mass at the same position.
        doTransitionsForward(position);

        // The mass of paths that finish the end state at this position.
        return forwardBeforeTransitions[position][hmm.getEndState()];
    }

    /**
     * Seeds mass from outside as entering the start state at this position and adds its effects to
     * the stored rows.
     */
    public void setProbabilityForward(int position, double probability) {
        super.setProbabilityForward(position, probability);

        int state;
        int stateCount = hmm.getStateCount();

        double[] before = new double[stateCount];
        double[] after = new double[stateCount];

        int startState = hmm.getStartState();

        after[startState] = probability;
        // The start state may be passed through without consuming data, giving finished mass right
        // away.
        before[startState] = probability * stateCalculator[startState].getZeroLengthProbability();

        // The seed is spread in scratch arrays first so that only its own contribution is added
        // below.
        doTransitionsForward(before, after);

        for (state = 0; state < stateCount; state++) {
            // Adding lets seeds from repeated calls and the mass stored by
            // calculateProbabilityForward accumulate.
            forwardBeforeTransitions[position][state] += before[state];
            forwardAfterTransitions[position][state] += after[state];
        }

        for (state = 0; state < stateCount; state++) {
            // Each child receives the full entered total at this position, seeds and transitions
            // together.
            stateCalculator[state].setProbabilityForward(position, forwardAfterTransitions[position][state]);
        }
    }

    private void doTransitionsForward(int position) {
        doTransitionsForward(forwardBeforeTransitions[position], forwardAfterTransitions[position]);
    }

    /**
     * One pass in transition index order, so mass crosses a chain of zero-length states only if
     * the chain's transitions come in increasing index order. Example: A to B with 0.5, B to C
     * with 0.4, finished A 0.2 and B zero-length 0.5 give an entered B of 0.1, a finished B of
     * 0.05 and an entered C of 0.02.
     */
    private void doTransitionsForward(double[] before, double[] after) {
        for (int transitionIndex = 0; transitionIndex < hmm.getTransitionCount(); transitionIndex++) {
            HmmTransition transition = hmm.getTransition(transitionIndex);

            double probability = before[transition.getSrcState()] * transition.getProbability();

            after[transition.getDstState()] += probability;

            probability *= stateCalculator[transition.getDstState()].getZeroLengthProbability();

            before[transition.getDstState()] += probability;
        }
    }

    public void initializeBackward(int startPosition) {
        super.initializeBackward(startPosition);

        for (int state = 0, stateCount = hmm.getStateCount(); state < stateCount; state++) {
            stateCalculator[state].initializeBackward(startPosition);
        }

        int length = dataObject.getLength();
        backwardBeforeTransitions = new double[length + 1][hmm.getStateCount()];
        backwardAfterTransitions = new double[length + 1][hmm.getStateCount()];
    }

    public double calculateProbabilityBackward(int position) {
        super.checkCalculateBackward(position);

        for (int state = 0, stateCount = hmm.getStateCount(); state < stateCount; state++) {
            ProbabilityCalculator calculator = stateCalculator[state];

            backwardBeforeTransitions[position][state] =
                calculator.calculateProbabilityBackward(position);
        }

        doTransitionsBackward(position);

        // Backward mass from entering the start state at this position, the counterpart of the
        // end-state value returned by the forward pass.
        return backwardBeforeTransitions[position][hmm.getStartState()];
    }

    /**
     * Seeds mass as finishing the end state at this position, the mirror of the start-state seed
     * in the forward direction.
     */
    public void setProbabilityBackward(int position, double probability) {
        super.setProbabilityBackward(position, probability);

        int state;
        int stateCount = hmm.getStateCount();

        double[] before = new double[stateCount];
        double[] after = new double[stateCount];

        int endState = hmm.getEndState();

        after[endState] = probability;
        before[endState] = probability * stateCalculator[endState].getZeroLengthProbability();

        doTransitionsBackward(before, after);

        for (state = 0; state < stateCount; state++) {
            backwardBeforeTransitions[position][state] += before[state];
            backwardAfterTransitions[position][state] += after[state];
        }

        for (state = 0; state < stateCount; state++) {
            stateCalculator[state].setProbabilityBackward(position, backwardAfterTransitions[position][state]);
        }
    }

    private void doTransitionsBackward(int position) {
        doTransitionsBackward(backwardBeforeTransitions[position], backwardAfterTransitions[position]);
    }

    /**
     * Walking the transitions in reverse index order lets chains of zero-length states, listed in
     * increasing order for the forward pass, still propagate in one pass when traversed from
     * destination to source.
     */
    private void doTransitionsBackward(double[] before, double[] after) {
        for (int transitionIndex = hmm.getTransitionCount() - 1; transitionIndex >= 0; transitionIndex--) {
            HmmTransition transition = hmm.getTransition(transitionIndex);

            double probability = before[transition.getDstState()] * transition.getProbability();

            after[transition.getSrcState()] += probability;

            probability *= stateCalculator[transition.getSrcState()].getZeroLengthProbability();

            before[transition.getSrcState()] += probability;
        }
    }

    public void initializeViterbi(int startPosition) {
        super.initializeViterbi(startPosition);

        for (int state = 0, stateCount = hmm.getStateCount(); state < stateCount; state++) {
            stateCalculator[state].initializeViterbi(startPosition);
        }

        int length = dataObject.getLength();
        viterbiBeforeTransitions = new double[length + 1][hmm.getStateCount()];
        viterbiAfterTransitions = new double[length + 1][hmm.getStateCount()];
    }

    public double calculateViterbiProbability(int position) {
        super.checkCalculateViterbi(position);

        for (int state = 0, stateCount = hmm.getStateCount(); state < stateCount; state++) {
            ProbabilityCalculator calculator = stateCalculator[state];

            viterbiBeforeTransitions[position][state] =
                calculator.calculateViterbiProbability(position);
        }

        doTransitionsViterbi(position);

        return viterbiBeforeTransitions[position][hmm.getEndState()];
    }

    public void setProbabilityViterbi(int position, double probability) {
        super.setProbabilityViterbi(position, probability);

        int state;
        int stateCount = hmm.getStateCount();

        double[] before = new double[stateCount];
        double[] after = new double[stateCount];

        int startState = hmm.getStartState();

        after[startState] = probability;
        before[startState] = probability * stateCalculator[startState].getZeroLengthProbability();

        // Same spreading as the forward seed, with the sums replaced by maxima.
        doTransitionsViterbi(before, after);

        for (state = 0; state < stateCount; state++) {
            // Maxima replace the forward sums, so a row keeps only its best single path.
            viterbiBeforeTransitions[position][state] = Math.max(viterbiBeforeTransitions[position][state], before[state]);
            viterbiAfterTransitions[position][state] = Math.max(viterbiAfterTransitions[position][state], after[state]);
        }

        for (state = 0; state < stateCount; state++) {
            stateCalculator[state].setProbabilityViterbi(position, viterbiAfterTransitions[position][state]);
        }
    }

    private void doTransitionsViterbi(int position) {
        doTransitionsViterbi(viterbiBeforeTransitions[position], viterbiAfterTransitions[position]);
    }

    /**
     * The same pass order as the forward pass, so zero-length chains follow the same ordering
     * rule.
     */
    private void doTransitionsViterbi(double[] before, double[] after) {
        for (int transitionIndex = 0; transitionIndex < hmm.getTransitionCount(); transitionIndex++) {
            HmmTransition transition = hmm.getTransition(transitionIndex);

            double probability = before[transition.getSrcState()] * transition.getProbability();

            after[transition.getDstState()] = Math.max(probability, after[transition.getDstState()]);

            probability *= stateCalculator[transition.getDstState()].getZeroLengthProbability();

            before[transition.getDstState()] = Math.max(probability, before[transition.getDstState()]);
        }
    }

    /**
     * Because transitions consume no data, candidate sources are compared using their finished
     * Viterbi values at the same position. Starting at -1 means that any incoming transition wins,
     * even one with zero probability, and a tie keeps the earlier index. The result is -1 only
     * when no transition enters dstState.
     */
    public int getBestSourceState(int dstState, int position) {
        double maxProbability = -1;
        int bestSrcState = -1;

        for (int transitionIndex = 0; transitionIndex < hmm.getTransitionCount(); transitionIndex++) {
            HmmTransition transition = hmm.getTransition(transitionIndex);

            if (transition.getDstState() == dstState) {
                double probability = viterbiBeforeTransitions[position][transition.getSrcState()] * transition.getProbability();

                if (probability > maxProbability) {
                    maxProbability = probability;
                    bestSrcState = transition.getSrcState();
                }
            }
        }

        return bestSrcState;
    }

    /**
     * Entries are inserted at index 0, so the path grows from its end towards its start.
     */
    public int getBestPath(List path, int position) {
        path.add(0, new PathInformation(PathInformation.EVENT_EXITED, hmm, position));

        int state = hmm.getEndState();

        while (state != -1) {
            // The child prepends its own steps and returns the position at which that state was
            // entered.
            position = stateCalculator[state].getBestPath(path, position);
            state = getBestSourceState(state, position);
        }

        // The returned position is where this model was entered, so an enclosing model can
        // continue its own trace from there.
        path.add(0, new PathInformation(PathInformation.EVENT_ENTERED, hmm, position));

        return position;
    }

    /**
     * Expected edge usage for graph inputs. States that emit along edges count their paths; nested
     * models count their own; other states emit nothing and add no counts.
     */
    public void addEdgeCounts(double N) {
        // Edge counts only apply to graph data objects
        if (!(dataObject instanceof GraphDataObject)) {
            return;
        }

        GraphDataObject graphDataObject = (GraphDataObject) dataObject;
        SequenceGraph sequenceGraph = graphDataObject.getGraph();

        for (int state = 0; state < hmm.getStateCount(); state++) {
            ProbabilityCalculator eachStateCalculator = stateCalculator[state];

            if (eachStateCalculator instanceof SimpleGraphCalculator) {
                ProbabilityProvider probabilityProvider = ((SimpleGraphCalculator)stateCalculator[state]).getProbabilityProvider();

                // A provider length of 0 means the state emits no edges, so it adds nothing.
                if (probabilityProvider.getLength() > 0) {
                    for (int position = 0; position < graphDataObject.getGraph().getNodeCount(); position++) {
                        // Here the position is a node index, and each path ends at that node and
                        // spans as many edges as the provider reads.
                        SequenceGraphPath[] paths = sequenceGraph.getIncomingPathsIncludingAtMostOneRedEdge(position, probabilityProvider.getLength());

                        for (int incomingPath = 0; incomingPath < paths.length; incomingPath++) {
                            SequenceGraphEdgeBlue[] blueEdges = paths[incomingPath].getBlueEdges();

                            int[] blueEdgeIds = new int[blueEdges.length];

                            for (int blueEdge = 0; blueEdge < blueEdges.length; blueEdge++) {
                                blueEdgeIds[blueEdge] = blueEdges[blueEdge].getId();
                            }

                            double edgeCount = paths[incomingPath].getProbability();

                            edgeCount *= probabilityProvider.calculateProbability(blueEdgeIds);
                            // Mass of entering the state at the path's first node, times the
                            // backward mass of finishing it at the last node, divided by N, gives
                            // the expected use of this path.
                            edgeCount *= forwardAfterTransitions[paths[incomingPath].getStart().getId()][state];
                            edgeCount *= backwardAfterTransitions[position][state];
                            edgeCount /= N;

                            List edges = paths[incomingPath].getEdges();

                            // Paths without edges are skipped, as they carry no count to record.
                            if (!edges.isEmpty()) {
                                graphDataObject.addEdgeCount(edgeCount, paths[incomingPath]);
                            }
                        }
                    }
                }
            } else if (eachStateCalculator instanceof OverallExpectationMaximizer) {
                ((OverallExpectationMaximizer)eachStateCalculator).addEdgeCounts(N);
            }
        }
    }

    /**
     * Forward mass of entering the state times backward mass from entering it; dividing by the
     * total gives the posterior of entering it at this position.
     */
    public double getTotalBeforeStateProbability(int position, int state) {
        return forwardAfterTransitions[position][state]*backwardBeforeTransitions[position][state];
    }

    /**
     * The same product for finishing the state at this position.
     */
    public double getTotalAfterStateProbability(int position, int state) {
        return forwardBeforeTransitions[position][state]*backwardAfterTransitions[position][state];
    }

    /**
     * Transitions consume no data, so both ends use the same position: finished source, transition
     * probability, then the destination entered.
     */
    public double getTotalTransitionProbability(int position, int transitionIndex) {
        HmmTransition transition = hmm.getTransition(transitionIndex);
        return forwardBeforeTransitions[position][transition.getSrcState()]*
            transition.getProbability()*
            backwardBeforeTransitions[position][transition.getDstState()];
    }

    /**
     * Resets the transition counters and the counters of every child that supports expectation
     * maximization before a new round of expMaxAdd calls.
     */
    public void expMaxClear() {
        for (int transitionIndex = 0; transitionIndex < hmm.getTransitionCount(); transitionIndex++) {
            hmm.getTransition(transitionIndex).expMaxClear();
        }

        for (int state = 0; state < hmm.getStateCount(); state++) {
            ProbabilityCalculator calculator = stateCalculator[state];

            if (calculator instanceof ExpectationMaximizer) {
                ExpectationMaximizer expectationMaximizer = (ExpectationMaximizer)calculator;

                expectationMaximizer.expMaxClear();
            }
        }
    }

    public void expMaxAdd(double weight, double N) {
        // N divides every count, so a zero or NaN total skips the whole call and leaves all counts
        // unchanged.
        if (N == 0 || Double.isNaN(N)) {
            return;
        }

        // Counts for each state
        for (int state = 0; state < hmm.getStateCount(); state++) {
            ProbabilityCalculator calculator = stateCalculator[state];

            // A child that implements both interfaces takes this positional branch.
            if (calculator instanceof PositionExpectationMaximizer) {
                PositionExpectationMaximizer pCalculator = (PositionExpectationMaximizer)calculator;

                // Counts for each position
                for (int position = 0; position <= dataObject.getLength(); position++) {
                    // Example: a forward entered mass of 0.02, a backward mass of 0.5 and N of
                    // 0.02 give a count of 0.5, which becomes 1.0 with a weight of 2.
                    double count = getTotalBeforeStateProbability(position, state);

                    count /= N;

                    if (count != 0) {
                        pCalculator.expMaxAdd(position, count*weight);
                    }
                }
            } else if (calculator instanceof OverallExpectationMaximizer) {
                OverallExpectationMaximizer oCalculator = (OverallExpectationMaximizer)calculator;

                // A nested model computes its own posteriors from its own arrays, using the same
                // total N.
                oCalculator.expMaxAdd(weight, N);
            }

            // Transition counts
            for (Iterator<HmmTransition> transitionIterator = hmm.getState(state).getOutgoingTransitions().iterator(); transitionIterator.hasNext();) {
                HmmTransition transition = transitionIterator.next();
                double totalCount = 0;

                int transitionIndex = hmm.getTransitionIndex(transition);

                for (int position = 0; position <= dataObject.getLength(); position++) {
                    double count = getTotalTransitionProbability(position, transitionIndex);

                    count /= N;

                    totalCount += count;
                }

                transition.expMaxAdd(totalCount*weight);
            }
        }
    }

    public void expMaxUpdate() {
        for (int state = 0; state < hmm.getStateCount(); state++) {
            double totalCount = 0;
            double fixedProbability = 0;

            for (Iterator<HmmTransition> transitionIterator = hmm.getState(state).getOutgoingTransitions().iterator(); transitionIterator.hasNext();) {
                HmmTransition transition = transitionIterator.next();

                // The probability of a locked transition stays fixed and is held back from the
                // mass that is shared out.
                if (transition.isExpMaxLocked()) {
                    fixedProbability += transition.getProbability();
                } else {
                    totalCount += transition.getExpMaxCount();
                }
            }

            // With no unlocked counts, the transitions are left as they are.
            if (totalCount != 0) {
                for (Iterator<HmmTransition> transitionIterator = hmm.getState(state).getOutgoingTransitions().iterator(); transitionIterator.hasNext();) {
                    HmmTransition transition = transitionIterator.next();

                    if (!transition.isExpMaxLocked()) {
                        // Example: one locked transition at 0.2 and unlocked counts of 3 and 1
                        // give 0.8 times 3/4 = 0.6 and 0.8 times 1/4 = 0.2, so the outgoing total
                        // stays 1.
                        transition.setProbability((1 - fixedProbability) * transition.getExpMaxCount() / totalCount);
                    }
                }
            }

            // This lock only guards the state's emission model, since its outgoing transitions
            // were already re-estimated above.
            if (!hmm.getState(state).isExpMaxLocked()) {
                ProbabilityCalculator calculator = stateCalculator[state];

                if (calculator instanceof ExpectationMaximizer) {
                    ExpectationMaximizer expectationMaximizer = (ExpectationMaximizer)calculator;

                    expectationMaximizer.expMaxUpdate();
                }
            }
        }
    }

    /**
     * Spreads the same entry posteriors that expMaxAdd uses into labeling instead of training
     * counts. Only a zero N skips the call.
     */
    public void addPosteriorLabeling(double weight, double N) {
        if (N == 0) {
            return;
        }

        // Counts for each state
        for (int state = 0; state < hmm.getStateCount(); state++) {
            ProbabilityCalculator calculator = stateCalculator[state];

            if (calculator instanceof PositionExpectationMaximizer) {
                PositionExpectationMaximizer pCalculator = (PositionExpectationMaximizer)calculator;

                // Counts for each position
                for (int position = 0; position <= dataObject.getLength(); position++) {
                    double count = getTotalBeforeStateProbability(position, state);

                    count /= N;

                    if (count != 0) {
                        pCalculator.addPosteriorLabeling(position, count*weight);
                    }
                }
            } else if (calculator instanceof OverallExpectationMaximizer) {
                OverallExpectationMaximizer oCalculator = (OverallExpectationMaximizer)calculator;

                oCalculator.addPosteriorLabeling(weight, N);
            }
        }
    }

    /**
     * Every child gets the same multiplier, so nested models scale alike.
     */
    public void setMultiplier(double multiplier) {
        super.setMultiplier(multiplier);

        for (int state = 0; state < hmm.getStateCount(); state++) {
            stateCalculator[state].setMultiplier(multiplier);
        }
    }

    /**
     * Nested model calculators print first, depth first, followed by this model's own string form.
     */
    public void print() {
        for (int state = 0; state < hmm.getStateCount(); state++) {
            ProbabilityCalculator calculator = stateCalculator[state];

            if (calculator instanceof NewHmmCalculator) {
                NewHmmCalculator hmmCalculator = (NewHmmCalculator)calculator;

                hmmCalculator.print();
            }
        }

        System.out.println(hmm);
    }

    /**
     * Returns the internal array itself, so changes made to it by a caller affect this calculator.
     */
    public ProbabilityCalculator[] getStateCalculators() {
        return stateCalculator;
    }
}

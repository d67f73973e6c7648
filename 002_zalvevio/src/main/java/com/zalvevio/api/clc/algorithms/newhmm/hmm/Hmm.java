/*
 * Builds an HMM by adding states and transitions, which refer to states by their index in the
 * order they were added. Each transition is kept both in a global list and in its source state's
 * outgoing list. Start and end states are set separately. getTransitionMatrix sums the transitions
 * into a square matrix, and getCompatibleCalculator passes the HMM and data to an HmmCalculator.
 */
package com.zalvevio.api.clc.algorithms.newhmm.hmm;

import com.zalvevio.api.base.math.matrix.SimpleMatrix;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.HmmCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;

import java.util.ArrayList;
import java.util.List;

/**
 * A composite HMM scored by HmmCalculator, which closes chains of zero-length states exactly.
 */
public class Hmm implements HmmIF {

    private final List<HmmState> states = new ArrayList<HmmState>();
    private final List<HmmTransition> transitions = new ArrayList<HmmTransition>();
    /**
     * Both stay 0, the first state's index, until their setters are called.
     */
    private int startState;
    private int endState;

    /**
     * @return the index of the new state
     */
    public int addState(ModelDescription model) {
        states.add(new HmmState(model));
        return states.size() - 1;
    }

    /**
     * srcState must already exist, or get throws; dstState is not checked here.
     */
    public HmmTransition addTransition(int srcState, int dstState, double probability) {
        HmmTransition transition = new HmmTransition(srcState, dstState, probability);
        transitions.add(transition);
        states.get(srcState).getOutgoingTransitions().add(transition);
        return transition;
    }

    public void setStartState(int startState) {
        this.startState = startState;
    }

    public void setEndState(int endState) {
        this.endState = endState;
    }

    public int getStateCount() {
        return states.size();
    }

    public HmmState getState(int i) {
        return states.get(i);
    }

    public int getStartState() {
        return startState;
    }

    public int getEndState() {
        return endState;
    }

    public int getTransitionCount() {
        return transitions.size();
    }

    public HmmTransition getTransition(int i) {
        return transitions.get(i);
    }

    public int getTransitionIndex(HmmTransition transition) {
        // indexOf compares with equals and returns -1 for a transition not stored here.
        return transitions.indexOf(transition);
    }

    /**
     * @return a new matrix with entry (src, dst) the probability of going from src to dst
     */
    public SimpleMatrix getTransitionMatrix() {
        SimpleMatrix matrix = new SimpleMatrix(states.size(), states.size());
        for (HmmTransition t : transitions) {
            // Parallel transitions between the same pair add up: two transitions of 0.3 from state
            // 1 to state 2 give entry 0.6.
            matrix.setEntry(t.getSrcState(), t.getDstState(), matrix.getEntry(t.getSrcState(), t.getDstState()) + t.getProbability());
        }
        return matrix;
    }

    public ProbabilityCalculator getCompatibleCalculator(SequentialDataObject dataObject) {
        return new HmmCalculator(this, dataObject);
    }

    public String toString() {
        // The list's toString prints each transition through HmmTransition.toString.
        return "HMM " + transitions;
    }
}

package com.zalvevio.api.clc.algorithms.newhmm.hmm;

import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;

/**
 * A composite HMM: states are models; the start state is entered first and the end state is left
 * last.
 */
public interface HmmIF extends ModelDescription {

    int getStateCount();

    /**
     * States and transitions are addressed by index, and HmmTransition names its source and
     * destination states by these indexes.
     */
    HmmState getState(int i);

    int getStartState();

    int getEndState();

    int getTransitionCount();

    HmmTransition getTransition(int i);

    int getTransitionIndex(HmmTransition transition);
}

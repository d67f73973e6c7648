package com.zalvevio.api.clc.algorithms.newhmm.hmm;

import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;

import java.util.ArrayList;
import java.util.List;

/**
 * A state of an HMM: a model, possibly itself an HMM, and the transitions leaving it.
 */
public class HmmState {

    private final ModelDescription model;
    /**
     * getOutgoingTransitions returns this list itself, not a copy, so changes made through it
     * change the state.
     */
    private final List<HmmTransition> outgoingTransitions = new ArrayList<HmmTransition>();
    /**
     * False by default, so a new state is trained unless it is locked.
     */
    private boolean expMaxLocked;

    public HmmState(ModelDescription model) {
        this.model = model;
    }

    public ModelDescription getModel() {
        return model;
    }

    public List<HmmTransition> getOutgoingTransitions() {
        return outgoingTransitions;
    }

    /**
     * A locked state keeps its model's parameters when the HMM is trained.
     */
    public boolean isExpMaxLocked() {
        return expMaxLocked;
    }

    public void setExpMaxLocked(boolean expMaxLocked) {
        this.expMaxLocked = expMaxLocked;
    }
}

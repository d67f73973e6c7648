package com.zalvevio.api.free.wizard.dynamic;

import java.util.HashMap;

/**
 * One step of a wizard: its view, whether the wizard may finish from it, the step after it, and
 * its settings, which the wizard saves after a run and loads into the step the next time.
 */
public abstract class ClcWizardStepModel {

    /**
     * The data the steps share; null until set.
     */
    private Object model;

    public abstract ClcWizardStepView getView();

    /** The key the step's saved settings are kept under. */
    public abstract String getUniqueStepID();

    public abstract boolean isCommitable();

    /** The step after this one, or null when this is the last. */
    public ClcWizardStepModel next() {
        // By default every step is the last, so a wizard of one step needs no override.
        return null;
    }

    /** Takes back settings given by {@link #saveModel()} in an earlier run. */
    public void loadModel(HashMap map) {
    }

    /** The settings to remember for the next run, or null. */
    public HashMap saveModel() {
        // By default nothing is remembered, and loadModel does nothing.
        return null;
    }

    /** What the wizard's steps work on together (e.g. the cut sites chosen in an earlier step). */
    public Object getModel() {
        return model;
    }

    public void setModel(Object model) {
        this.model = model;
    }
}

package com.zalvevio.api.free.algorithms;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * A tool of the free tool set: it takes input objects and parameters (set in its wizard),
 * calculates, and hands out its output objects.
 */
public interface Algorithm {

    void setObjects(ClcObject[] objects);

    /** The wizard steps, starting with this one; {@code parent} is the step before, or null. */
    ClcWizardStepModel getFirstWizardStepModel(WorkbenchManager manager, ClcWizardStepModel parent);

    AlgoParameters getParameters();

    /** Puts the parameters back to the tool's defaults. */
    void setToDefault();

    /** Whether the tool can run on its input and parameters. */
    boolean isCommitable();

    /**
     * Uses the objects and parameters set before it; the results are read afterwards through
     * getOutputObjects.
     */
    void calculate();

    /** The results of {@link #calculate()}; empty when it was stopped. */
    ClcObject[] getOutputObjects();

    /** How far {@link #calculate()} has come, from 0 to 1. */
    double getProgress();

    /** Asks a running {@link #calculate()} to stop soon. */
    void stop();
}

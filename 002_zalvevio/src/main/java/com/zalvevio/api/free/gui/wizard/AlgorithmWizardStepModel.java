/*
 * Wraps an Algorithm as a wizard step. Its id is the algorithm's class name, it may finish when
 * the algorithm is commitable, and its parameters are saved into and restored from a map under one
 * key.
 */
package com.zalvevio.api.free.gui.wizard;

import java.util.HashMap;

import com.zalvevio.api.free.algorithms.Algorithm;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * The wizard step of a tool: it shows the tool's settings, may finish when the tool can run, and
 * saves and loads the tool's parameters so that they are remembered between runs.
 */
public class AlgorithmWizardStepModel extends ClcWizardStepModel {

    private static final String PARAMETERS = "parameters";

    private final Algorithm algorithm;
    /**
     * Null until setView is called; getView returns it as it stands.
     */
    private ClcWizardStepView view;

    public AlgorithmWizardStepModel(Algorithm algorithm, WorkbenchManager manager, ClcWizardStepModel parent) {
        this.algorithm = algorithm;
    }

    public Algorithm getAlgorithm() {
        return algorithm;
    }

    public void setView(ClcWizardStepView view) {
        this.view = view;
    }

    @Override
    public ClcWizardStepView getView() {
        return view;
    }

    @Override
    public String getUniqueStepID() {
        // Because the id is the class name, every step for the same algorithm class shares one set
        // of saved settings.
        return algorithm.getClass().getName();
    }

    @Override
    public boolean isCommitable() {
        return algorithm.isCommitable();
    }

    @Override
    public void loadModel(HashMap map) {
        try {
            // If the stored parameters cannot be restored, the algorithm falls back to its
            // defaults instead of failing the step.
            algorithm.getParameters().restoreState(map.get(PARAMETERS));
        } catch (java.io.ObjectStreamException e) {
            algorithm.setToDefault();
        }
    }

    @Override
    public HashMap saveModel() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        try {
            // When the parameters cannot be written, null tells the wizard there is nothing to
            // remember.
            map.put(PARAMETERS, algorithm.getParameters().writeReplace());
        } catch (java.io.ObjectStreamException e) {
            return null;
        }
        return map;
    }
}

/*
 * A plugin algorithm that keeps all selected sequences and shows its one integer window-size
 * parameter through the first wizard step. calculate puts a single DefaultDotPlot into output.
 * isCommitable allows only one or two sequences, and calculate pairs the first sequence with the
 * last, which is the same sequence when only one is given.
 */
package com.zalvevio.api.clc.algorithms.dotplot;

import java.util.List;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.ParameterFactory;
import com.zalvevio.api.base.algorithm.parameter.ParameterFactoryImpl;
import com.zalvevio.api.base.tools.SequenceEvaluator;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.free.algorithms.framework.AbstractSequenceInputAlgorithm;
import com.zalvevio.api.free.datatypes.bioinformatics.dotplot.DefaultDotPlot;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.actions.wizards.ParameterStepView;

/**
 * Creates the dot plot of two sequences (the first along x, the second along y), or of one
 * sequence against itself.
 */
public class DotPlotAlgorithmImpl extends AbstractSequenceInputAlgorithm {

    /**
     * Key under which the parameter is created and under which calculate reads the window back.
     */
    public static final String WINDOW = "window-size";

    @Override
    protected AlgoParameters createNewDefaultParameterObject() {
        ParameterFactory factory = new ParameterFactoryImpl();
        AlgoParameters parameters = new AlgoParameters();
        // The allowed range is 1 to 100, with a default of 1.
        parameters.put(factory.createIntegerParameter(WINDOW, "Window size", null,
                factory.createIntegerParameterValueDefinition(1, 100), true, 1));
        return parameters;
    }

    public SequenceEvaluator getSequenceEvaluator() {
        return SequenceTools.KEEP_ALL;
    }

    public ClcWizardStepModel getFirstWizardStepModel(WorkbenchManager manager, ClcWizardStepModel parent) {
        return ParameterStepView.firstStep(this, manager, parent);
    }

    /** One or two sequences. */
    public boolean isCommitable() {
        int count = getAllSequences().size();
        return count == 1 || count == 2;
    }

    @Override
    public int getOutputObjectsCount() {
        return 1;
    }

    public void calculate() {
        List<Sequence> sequences = getAllSequences();
        // Clearing first means repeated runs leave exactly one plot, matching
        // getOutputObjectsCount.
        output.clear();
        output.add(new DefaultDotPlot(sequences.get(0), sequences.get(sequences.size() - 1),
                (Integer) getParameters().getValue(WINDOW)));
        // The only step, so progress is set to 1 once the plot is built.
        setProgress(1);
    }
}

package com.zalvevio.api.clc.algorithms.dotplot;

import java.util.ArrayList;
import java.util.List;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.CallableExecutor;
import com.zalvevio.api.base.algorithm.KnownEndIterator;
import com.zalvevio.api.base.algorithm.OutputHandler;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.ParameterFactory;
import com.zalvevio.api.base.algorithm.parameter.ParameterFactoryImpl;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.dotplot.DefaultDotPlot;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * Creates the dot plot of two sequences (the first along x, the second along y), or of one
 * sequence against itself.
 */
public class DotPlotAlgo extends Algo {

    public static final String WINDOW = "window-size";

    public DotPlotAlgo(ApplicationContext applicationContext) {
        super(applicationContext);
    }

    public String getName() {
        return "Create dot plot";
    }

    public AlgoParameters createNewDefaultParameterObject() {
        ParameterFactory factory = new ParameterFactoryImpl();
        AlgoParameters parameters = super.createNewDefaultParameterObject();
        parameters.put(factory.createIntegerParameter(WINDOW, "Window size", null,
                factory.createIntegerParameterValueDefinition(1, 100), true, 1));
        return parameters;
    }

    public void calculate(OutputHandler handler, CallableExecutor executor) {
        KnownEndIterator<ClcObject> inputs = getInputObjectsIterator();
        Sequence horizontal = (Sequence) inputs.next();
        Sequence vertical = inputs.hasNext() ? (Sequence) inputs.next() : horizontal;
        List<ClcObject> results = new ArrayList<ClcObject>();
        results.add(new DefaultDotPlot(horizontal, vertical, getParameters().<Integer>getValue(WINDOW)));
        handler.postOutputObjects(results, this);
    }
}

/*
 * Base class of tools. It keeps the input objects, the parameters, a progress measurer and the
 * application context that subclasses read while calculate runs. calculate takes an output handler
 * for results and messages and an executor for pieces of work. Parameters are created lazily
 * through createNewDefaultParameterObject, which subclasses override to add their own defaults.
 */
package com.zalvevio.api.base.algorithm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * A tool that calculates on input objects with its parameters and hands its results to an
 * {@link OutputHandler}.
 */
public abstract class Algo {

    private final ApplicationContext applicationContext;
    /**
     * This is a private list, so setInputObjects copies the references and later changes to the
     * caller's collection do not show here.
     */
    private final List<ClcObject> inputObjects = new ArrayList<ClcObject>();
    private final ProgressMeasurer progressMeasurer = new ProgressMeasurer();
    private AlgoParameters parameters;

    protected Algo(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    public abstract void calculate(OutputHandler handler, CallableExecutor executor) throws AlgoException, InterruptedException;

    public abstract String getName();

    /** A parameter object holding this tool's defaults; subclasses add theirs. */
    public AlgoParameters createNewDefaultParameterObject() {
        return new AlgoParameters();
    }

    /** The parameters of the next run: the defaults until others are set. */
    public AlgoParameters getParameters() {
        if (parameters == null) {
            // The defaults are created once and then kept. Passing null to setParameters makes the
            // next call build fresh defaults.
            parameters = createNewDefaultParameterObject();
        }
        return parameters;
    }

    public void setParameters(AlgoParameters parameters) {
        this.parameters = parameters;
    }

    public void setInputObjects(Collection<? extends ClcObject> objects) {
        inputObjects.clear();
        inputObjects.addAll(objects);
    }

    public KnownEndIterator<ClcObject> getInputObjectsIterator() {
        // The wrapper is backed by the live list, so calling setInputObjects while iterating is
        // not supported by the list's iterator.
        return new InputIterator(inputObjects.iterator());
    }

    public int getInputObjectsCount() {
        return inputObjects.size();
    }

    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public ProgressMeasurer getProgressMeasurer() {
        return progressMeasurer;
    }

    /**
     * Wraps a plain iterator only so that it has the KnownEndIterator type, whose size callers get
     * from getInputObjectsCount.
     */
    private static final class InputIterator implements KnownEndIterator<ClcObject> {
        private final Iterator<ClcObject> iterator;

        InputIterator(Iterator<ClcObject> iterator) {
            this.iterator = iterator;
        }

        public boolean hasNext() {
            return iterator.hasNext();
        }

        public ClcObject next() {
            return iterator.next();
        }
    }
}

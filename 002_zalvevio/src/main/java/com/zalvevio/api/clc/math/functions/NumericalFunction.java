package com.zalvevio.api.clc.math.functions;

/**
 * A real function of a vector of fixed dimension, the objective handed to a {@link Minimizer}.
 */
public abstract class NumericalFunction {

    private final int dimension;

    public NumericalFunction(int dimension) {
        this.dimension = dimension;
    }

    /**
     * Returns the value at the point x, which should have the dimension given to the constructor.
     */
    public abstract double evaluate(double[] x);
}

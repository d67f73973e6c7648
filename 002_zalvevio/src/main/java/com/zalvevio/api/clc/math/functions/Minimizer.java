package com.zalvevio.api.clc.math.functions;

import org.apache.commons.math3.analysis.MultivariateFunction;
import org.apache.commons.math3.optim.InitialGuess;
import org.apache.commons.math3.optim.MaxEval;
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType;
import org.apache.commons.math3.optim.nonlinear.scalar.ObjectiveFunction;
import org.apache.commons.math3.optim.nonlinear.scalar.noderiv.PowellOptimizer;

/**
 * Finds a local minimum of a {@link NumericalFunction} without derivatives (Powell's method of
 * line searches along coordinate and conjugate directions, from commons-math3).
 */
public class Minimizer {

    private static final double RELATIVE_TOLERANCE = 1e-6;
    private static final double ABSOLUTE_TOLERANCE = 1e-8;
    private static final int MAX_EVALUATIONS = 100000;

    /**
     * @param function the function to minimise
     * @param start the starting point, of the function's dimension
     * @return the point found
     */
    public double[] minimize(final NumericalFunction function, double[] start) {
        MultivariateFunction f = new MultivariateFunction() {
            public double value(double[] point) {
                return function.evaluate(point);
            }
        };
        PowellOptimizer optimizer = new PowellOptimizer(RELATIVE_TOLERANCE, ABSOLUTE_TOLERANCE);
        return optimizer.optimize(new MaxEval(MAX_EVALUATIONS), new ObjectiveFunction(f), GoalType.MINIMIZE,
                new InitialGuess(start.clone())).getPoint();
    }
}

/*
 * Clamps the start point into the box, wraps the function as a commons-math objective, and
 * minimises it with Brent's method when the start has one coordinate and with BOBYQA otherwise.
 * Both search only inside the box and stop after at most MAX_EVALUATIONS function evaluations.
 */
package com.zalvevio.api.clc.math.functions;

import java.util.Arrays;

import org.apache.commons.math3.analysis.MultivariateFunction;
import org.apache.commons.math3.analysis.UnivariateFunction;
import org.apache.commons.math3.optim.InitialGuess;
import org.apache.commons.math3.optim.MaxEval;
import org.apache.commons.math3.optim.SimpleBounds;
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType;
import org.apache.commons.math3.optim.nonlinear.scalar.ObjectiveFunction;
import org.apache.commons.math3.optim.nonlinear.scalar.noderiv.BOBYQAOptimizer;
import org.apache.commons.math3.optim.univariate.BrentOptimizer;
import org.apache.commons.math3.optim.univariate.SearchInterval;
import org.apache.commons.math3.optim.univariate.UnivariateObjectiveFunction;

/**
 * Finds a local minimum of a {@link NumericalFunction} without derivatives, within the box
 * |x_i| <= {@value #BOUND} (commons-math3: BOBYQA, or Brent's method in one dimension).
 */
public class Minimizer {

    public static final double BOUND = 10;
    /**
     * Cap on function evaluations; commons-math throws TooManyEvaluationsException when an
     * optimizer needs more.
     */
    private static final int MAX_EVALUATIONS = 100000;

    /**
     * @param function the function to minimise
     * @param start the starting point, of the function's dimension
     * @return the point found
     */
    public double[] minimize(final NumericalFunction function, double[] start) {
        int n = start.length;
        double[] guess = new double[n];
        for (int i = 0; i < n; i++) {
            // Clamping keeps the initial guess inside the bounds, e.g. start {12, -3} gives guess
            // {10, -3}.
            guess[i] = Math.max(-BOUND, Math.min(BOUND, start[i]));
        }
        // BOBYQA in commons-math needs at least two dimensions, so the one-dimensional case goes
        // to Brent's method over [-BOUND, BOUND], starting at the clamped value.
        if (n == 1) {
            UnivariateFunction f = new UnivariateFunction() {
                public double value(double x) {
                    return function.evaluate(new double[] {x});
                }
            };
            return new double[] {new BrentOptimizer(1e-8, 1e-10).optimize(new MaxEval(MAX_EVALUATIONS), GoalType.MINIMIZE,
                    new UnivariateObjectiveFunction(f), new SearchInterval(-BOUND, BOUND, guess[0])).getPoint()};
        }
        MultivariateFunction f = new MultivariateFunction() {
            public double value(double[] point) {
                return function.evaluate(point);
            }
        };
        double[] lower = new double[n];
        double[] upper = new double[n];
        Arrays.fill(lower, -BOUND);
        Arrays.fill(upper, BOUND);
        // Uses 2n + 1 interpolation points, e.g. 5 for n = 2; the trust region starts at radius
        // 0.1 and the search stops once it shrinks to 1e-6.
        return new BOBYQAOptimizer(2 * n + 1, 0.1, 1e-6).optimize(new MaxEval(MAX_EVALUATIONS), new ObjectiveFunction(f), GoalType.MINIMIZE,
                new InitialGuess(guess), new SimpleBounds(lower, upper)).getPoint();
    }
}

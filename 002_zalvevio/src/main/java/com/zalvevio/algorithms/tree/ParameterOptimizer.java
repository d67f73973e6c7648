package com.zalvevio.algorithms.tree;

import org.apache.commons.math3.analysis.UnivariateFunction;
import org.apache.commons.math3.optim.MaxEval;
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType;
import org.apache.commons.math3.optim.univariate.BrentOptimizer;
import org.apache.commons.math3.optim.univariate.SearchInterval;
import org.apache.commons.math3.optim.univariate.UnivariateObjectiveFunction;

/**
 * Fits the shape of the gamma distribution of rates across sites by maximum likelihood, with the
 * tree and the substitution model of the calculator held fixed.
 */
public class ParameterOptimizer {
    /**
     * Bounds of the shape; the search runs between their logarithms.
     */
    private static final double MIN_SHAPE = 0.05;
    private static final double MAX_SHAPE = 100;

    private final TreeLikelihoodCalculator calculator;

    public ParameterOptimizer(TreeLikelihoodCalculator calculator) {
        this.calculator = calculator;
    }

    /**
     * @return the fitted shape; the calculator is left at that shape
     */
    public double optimize() {
        // searched on the log scale, as the likelihood changes most for small shapes
        UnivariateFunction logLikelihood = new UnivariateFunction() {
            public double value(double logShape) {
                // Every evaluation leaves the calculator at the trial shape.
                calculator.setGammaShape(Math.exp(logShape));
                return calculator.getLogLikelihood();
            }
        };
        // The start is the current shape, which must lie in [MIN_SHAPE, MAX_SHAPE] or
        // SearchInterval rejects it. More than 200 evaluations makes Commons Math throw.
        double logShape = new BrentOptimizer(1e-6, 1e-8).optimize(new MaxEval(200), GoalType.MAXIMIZE,
                new UnivariateObjectiveFunction(logLikelihood),
                new SearchInterval(Math.log(MIN_SHAPE), Math.log(MAX_SHAPE), Math.log(calculator.getGammaShape()))).getPoint();
        // The last trial need not be the optimum, so the best shape is set again.
        calculator.setGammaShape(Math.exp(logShape));
        return Math.exp(logShape);
    }
}

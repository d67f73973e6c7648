package com.zalvevio.api.clc.math.numeric;

import org.apache.commons.math3.distribution.GammaDistribution;

/**
 * Discrete gamma rate heterogeneity (Yang 1994): the gamma distribution of mean 1 and the given
 * shape is cut into equally likely categories, each represented by its mean rate.
 */
public final class Gamma {
    private Gamma() {
    }

    public static RateWeights getGammaRateWeights(double shape, int categories) {
        double[] rate = new double[categories];
        // A single category stands for the whole distribution, whose mean is 1.
        if (categories == 1) {
            rate[0] = 1.0;
            return new RateWeights(rate);
        }
        // Shape k with scale 1/k gives mean k * (1/k) = 1. The shape must be positive, or the
        // constructor throws.
        GammaDistribution gamma = new GammaDistribution(shape, 1.0 / shape);
        double lower = 0;
        for (int i = 0; i < categories; i++) {
            // Category i ends at the (i+1)/n quantile, and the last one runs to infinity. For
            // example, n = 4 cuts at the 0.25, 0.5 and 0.75 quantiles.
            double upper = i == categories - 1 ? Double.POSITIVE_INFINITY
                    : gamma.inverseCumulativeProbability((i + 1.0) / categories);
            // the mean of the category: k * (P(shape+1, upper*shape) - P(shape+1, lower*shape))
            double pUpper = Double.isInfinite(upper) ? 1.0
                    : org.apache.commons.math3.special.Gamma.regularizedGammaP(shape + 1, upper * shape);
            // For the first category lower is 0, so this term is 0.
            double pLower = org.apache.commons.math3.special.Gamma.regularizedGammaP(shape + 1, lower * shape);
            // Each category has probability 1/n, so its mean is n times its share of the overall
            // mean. The n rates therefore average 1.
            rate[i] = categories * (pUpper - pLower);
            lower = upper;
        }
        return new RateWeights(rate);
    }
}

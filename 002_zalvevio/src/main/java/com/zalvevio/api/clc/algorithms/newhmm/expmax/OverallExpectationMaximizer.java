package com.zalvevio.api.clc.algorithms.newhmm.expmax;

/**
 * Takes expected counts for a whole data object, from its filled probability tables.
 */
public interface OverallExpectationMaximizer extends ExpectationMaximizer {

    /**
     * @param weight the weight of this data object's counts
     * @param totalProbability the probability of the data object
     */
    void expMaxAdd(double weight, double totalProbability);

    /**
     * Like expMaxAdd, this reads the probability tables already filled for this data object.
     */
    void addPosteriorLabeling(double weight, double totalProbability);

    /**
     * Graph edge counts are scaled by the data object's total probability.
     */
    void addEdgeCounts(double totalProbability);
}

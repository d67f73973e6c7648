package com.zalvevio.api.clc.algorithms.newhmm.expmax;

/**
 * Takes expected counts for the data at a position (or at graph edges).
 */
public interface PositionExpectationMaximizer extends ExpectationMaximizer {

    void expMaxAdd(int position, double weight);

    /**
     * The array form adds the weight across several positions at once.
     */
    void expMaxAdd(int[] positions, double weight);

    void addPosteriorLabeling(int position, double weight);

    void addPosteriorLabeling(int[] positions, double weight);
}

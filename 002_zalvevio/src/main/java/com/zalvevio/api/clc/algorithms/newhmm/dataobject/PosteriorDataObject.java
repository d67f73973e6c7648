package com.zalvevio.api.clc.algorithms.newhmm.dataobject;

/**
 * Data that tells which positions share the same zero-length behaviour of the models.
 */
public interface PosteriorDataObject extends SequentialDataObject {

    /**
     * @return a key for the position; positions with equal keys share the zero-length closure of an
     * HmmCalculator
     */
    double[] getMapArray(int position);
}

package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;

import java.io.Serializable;

/**
 * The emission probability of a fixed-length segment of data.
 */
public interface ProbabilityProvider extends Serializable {

    /**
     * @return the number of data items a segment covers
     */
    int getLength();

    /**
     * @return the probability of the segment starting at the position
     */
    double calculateProbability(int position);

    /**
     * @return the probability of the segment made of the given items (graph edge ids)
     */
    double calculateProbability(int[] positions);

    /**
     * Must be bound before calculateProbability, which reads its items from it.
     */
    void setDataObject(SequentialDataObject dataObject);

    /**
     * Every emitted item is multiplied by this factor, to keep long products away from zero.
     */
    void setMultiplier(double multiplier);

    /**
     * The model whose parameters this provider reads.
     */
    ModelDescription getModel();

    double getZeroLengthProbability(int position);
}

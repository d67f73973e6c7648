package com.zalvevio.api.clc.algorithms.newhmm.models;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;

/**
 * A probabilistic model. It makes the calculator that scores the given kind of data with it;
 * the caller hands the data to the calculator with setDataObject.
 */
public interface ModelDescription {

    /**
     * The data object only picks the kind of calculator. Bind the data with setDataObject
     * afterwards.
     */
    ProbabilityCalculator getCompatibleCalculator(SequentialDataObject dataObject);
}

package com.zalvevio.api.clc.algorithms.newhmm.models;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.NullCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;

/**
 * A model that emits nothing: a silent state of an HMM.
 */
public class NullModel implements ModelDescription {

    /**
     * A silent state consumes no data, so its calculator is made from the model alone, with no
     * frequency provider.
     */
    public ProbabilityCalculator getCompatibleCalculator(SequentialDataObject dataObject) {
        return new NullCalculator(this);
    }
}

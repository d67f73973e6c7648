package com.zalvevio.api.clc.algorithms.newhmm.hmm;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.NewHmmCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;

/**
 * A composite HMM scored by NewHmmCalculator, which passes zero-length states in one sweep over
 * the transitions in the order they were added.
 */
public class NewHmm extends Hmm {

    /**
     * Each call makes a new calculator. As for every model, the caller still hands it the data
     * with setDataObject.
     */
    public ProbabilityCalculator getCompatibleCalculator(SequentialDataObject dataObject) {
        return new NewHmmCalculator(this, dataObject);
    }
}

package com.zalvevio.api.clc.algorithms.newhmm.models;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.GraphDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.LabelDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.SimpleCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.SimpleGraphCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.SingleLabelCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.FrequencyProbabilityProvider;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;

/**
 * Emits one symbol drawn from a frequency distribution. The frequencies and the expectation
 * maximization counts are shared by every calculator and provider made from the model.
 */
public class SingleFrequencyModel implements ModelDescription {

    private final String name;
    private final double[] frequency;
    /**
     * One count per symbol, the same length as frequency. Training fills the counts and turns them
     * into new frequencies.
     */
    private final double[] expMaxCounts;

    public SingleFrequencyModel(String name, double[] frequency) {
        this.name = name;
        // Kept by reference: training rewrites this array in place, so the caller's array changes
        // too.
        this.frequency = frequency;
        this.expMaxCounts = new double[frequency.length];
    }

    public double[] getFrequency() {
        return frequency;
    }

    public double[] getExpMaxCounts() {
        return expMaxCounts;
    }

    public ProbabilityProvider createProbabilityProvider() {
        return new FrequencyProbabilityProvider(this);
    }

    /**
     * A label track gets a SingleLabelCalculator (which writes posterior labelings into a
     * distribution track); a sequence graph a SimpleGraphCalculator; other tracks a one-symbol
     * SimpleCalculator.
     */
    public ProbabilityCalculator getCompatibleCalculator(SequentialDataObject dataObject) {
        // The label check comes first, so a data object that is both a label and a graph object
        // gets the label calculator.
        if (dataObject instanceof LabelDataObject) {
            return new SingleLabelCalculator(this);
        }
        if (dataObject instanceof GraphDataObject) {
            return new SimpleGraphCalculator(createProbabilityProvider());
        }
        return new SimpleCalculator(createProbabilityProvider());
    }

    public String toString() {
        return name;
    }
}

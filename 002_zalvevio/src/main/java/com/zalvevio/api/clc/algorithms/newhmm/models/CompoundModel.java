/*
 * Groups frequency models so they score several tracks together. Each calculator request builds
 * one provider per model, in the models' order, and wraps them in a single compound provider
 * driven by a SimpleCalculator.
 */
package com.zalvevio.api.clc.algorithms.newhmm.models;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.SimpleCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.CompoundProbabilityProvider;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;

/**
 * Several symbol models, one per track of a CompoundSequentialDataObject, emitting together.
 */
public class CompoundModel implements ModelDescription {

    /**
     * Providers made from these models read and update the models' own frequency arrays, so
     * training through a calculator made here changes the models.
     */
    private final SingleFrequencyModel[] models;

    public CompoundModel(SingleFrequencyModel... models) {
        this.models = models;
    }

    public ModelDescription[] getModels() {
        return models;
    }

    public ProbabilityCalculator getCompatibleCalculator(SequentialDataObject dataObject) {
        // Each call makes fresh providers, so each calculator gets its own providers while the
        // frequencies behind them stay shared.
        ProbabilityProvider[] providers = new ProbabilityProvider[models.length];
        for (int i = 0; i < models.length; i++) {
            providers[i] = models[i].createProbabilityProvider();
        }
        return new SimpleCalculator(new CompoundProbabilityProvider(this, providers));
    }
}

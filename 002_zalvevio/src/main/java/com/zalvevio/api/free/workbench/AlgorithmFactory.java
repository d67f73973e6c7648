package com.zalvevio.api.free.workbench;

import com.zalvevio.api.free.algorithms.FreeAlgorithmFactory;

/**
 * Hands out the workbench's algorithm factories.
 */
public abstract class AlgorithmFactory {

    /**
     * Subclasses supply it; the workbench reaches it through getAlgorithmFactory.
     */
    public abstract FreeAlgorithmFactory getFreeAlgorithmFactory();
}

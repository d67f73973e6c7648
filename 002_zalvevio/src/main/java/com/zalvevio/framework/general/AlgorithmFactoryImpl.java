/*
 * Lazily builds one FreeAlgorithmFactoryImpl and hands out that same instance from
 * getFreeAlgorithmFactory, so every caller of this factory shares one algorithm factory.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.free.algorithms.FreeAlgorithmFactory;
import com.zalvevio.api.free.workbench.AlgorithmFactory;
import com.zalvevio.plugins.algorithms.FreeAlgorithmFactoryImpl;

public class AlgorithmFactoryImpl extends AlgorithmFactory {

    public static final int UNOBFUSCATED = 0;

    private FreeAlgorithmFactoryImpl factory;

    @Override
    public FreeAlgorithmFactory getFreeAlgorithmFactory() {
        // The first call creates the instance and later calls return it; there is no locking, so
        // two threads making the first call at once could each create one.
        if (null == factory) {
            factory = new FreeAlgorithmFactoryImpl();
        }
        return factory;
    }
}

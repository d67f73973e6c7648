package com.zalvevio.framework.general;

import com.zalvevio.api.free.algorithms.FreeAlgorithmFactory;
import com.zalvevio.api.free.workbench.AlgorithmFactory;
import com.zalvevio.plugins.algorithms.AlgorithmFactory2;

public class AlgorithmFactoryImpl extends AlgorithmFactory {

    public static final int UNOBFUSCATED = 0;

    private AlgorithmFactory2 factory;

    @Override
    public FreeAlgorithmFactory getFreeAlgorithmFactory() {
        if (null == factory) {
            factory = new AlgorithmFactory2();
        }
        return factory;
    }
}

package com.zalvevio.data.framework.algorithm;

import java.io.Serializable;

/** Stored form of a long range value definition. */
public class LongParameterValueDefinitionBeanValue implements Serializable {

    /**
     * Fixed so definitions stored earlier still deserialize with this class.
     */
    private static final long serialVersionUID = 1L;
    public Long min;
    public Long max;
}

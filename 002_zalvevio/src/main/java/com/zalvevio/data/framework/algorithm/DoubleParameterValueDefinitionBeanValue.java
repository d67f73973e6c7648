package com.zalvevio.data.framework.algorithm;

import java.io.Serializable;

/** Stored form of a double range value definition. */
public class DoubleParameterValueDefinitionBeanValue implements Serializable {

    /**
     * Fixed so definitions stored earlier still deserialize with this class.
     */
    private static final long serialVersionUID = 1L;
    public Double min;
    public boolean minExclusive;
    public Double max;
    public boolean maxExclusive;
}

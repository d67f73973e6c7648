package com.zalvevio.data.framework.algorithm;

import java.io.Serializable;

/** Stored form of an integer range value definition. */
public class IntegerParameterValueDefinitionBeanValue implements Serializable {

    /**
     * Fixed so definitions stored earlier still deserialize with this class.
     */
    private static final long serialVersionUID = 1L;
    public Integer min;
    public Integer max;
}

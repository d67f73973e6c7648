package com.zalvevio.data.framework.algorithm;

import java.io.Serializable;

/** Stored form of a named value definition. */
public class SimpleParameterValueDefinitionBeanValue implements Serializable {

    /**
     * Fixed so definitions stored earlier still deserialize with this class.
     */
    private static final long serialVersionUID = 1L;
    public String definition;
}

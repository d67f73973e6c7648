package com.zalvevio.data.framework.algorithm;

import java.io.Serializable;

/** Stored form of an enum value definition. */
public class EnumParameterValueDefinitionBeanValue implements Serializable {

    /**
     * Fixed so definitions stored earlier still deserialize with this class.
     */
    private static final long serialVersionUID = 1L;
    public String[] values;
}

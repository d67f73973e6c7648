package com.zalvevio.data.framework.algorithm;

import java.io.Serializable;

/** Stored form of a boolean value definition. */
public class BooleanParameterValueDefinitionBeanValue implements Serializable {

    /**
     * Fixed so definitions stored earlier still deserialize with this class.
     */
    private static final long serialVersionUID = 1L;
}

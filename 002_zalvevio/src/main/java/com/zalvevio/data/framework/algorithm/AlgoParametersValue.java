package com.zalvevio.data.framework.algorithm;

import java.io.Serializable;
import java.util.LinkedHashMap;

/** Stored form of a tool's parameter set: the stored form of each parameter by option. */
public class AlgoParametersValue implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * A LinkedHashMap, so the options keep their insertion order when stored.
     */
    public LinkedHashMap<String, Object> parameters;
}

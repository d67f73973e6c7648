package com.zalvevio.data.framework.algorithm;

import java.io.Serializable;

/** Stored form of a CLC URL bean. */
public class ClcUrlBeanImplValue implements Serializable {

    /**
     * Fixed so beans stored earlier still deserialize with this class.
     */
    private static final long serialVersionUID = 1L;
    public String name;
    public String url;
}

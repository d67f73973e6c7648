package com.zalvevio.api.base.algorithm.parameter;

/**
 * A named reference to a data object or file, as a CLC URL string.
 */
public interface ClcUrlBean {

    String getName();

    void setName(String name);

    /**
     * The CLC URL string itself; getName is only its label.
     */
    String getUrl();

    void setUrl(String url);
}

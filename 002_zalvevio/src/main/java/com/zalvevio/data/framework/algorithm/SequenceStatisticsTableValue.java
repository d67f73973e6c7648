package com.zalvevio.data.framework.algorithm;

import com.zalvevio.data.ClcObjectValue;

/** Stored form of a sequence statistics table. */
public class SequenceStatisticsTableValue extends ClcObjectValue {

    /**
     * Fixed so tables stored earlier still deserialize with this class.
     */
    private static final long serialVersionUID = 1L;
    public String[] header;
    public Object[][] cells;
}

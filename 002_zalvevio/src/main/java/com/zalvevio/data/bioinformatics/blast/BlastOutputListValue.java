package com.zalvevio.data.bioinformatics.blast;

import java.util.List;

import com.zalvevio.data.ClcObjectValue;

/**
 * The stored fields of the BLAST results of several queries: the stored results.
 */
public class BlastOutputListValue extends ClcObjectValue {

    private static final long serialVersionUID = 1L;

    /**
     * Every element is written by Java serialization, so each must be serializable.
     */
    public List<Object> outputs;
}

package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import java.io.Serializable;

/**
 * A modified residue: the chain it is in and the standard residue it is modified from.
 */
public class Modification implements Serializable {

    private static final long serialVersionUID = 1L;

    private String chain;
    private String standardRes;

    /**
     * A modified residue reports this standard residue as its modification info.
     */
    public Modification(String chain, String standardRes) {
        this.chain = chain;
        this.standardRes = standardRes;
    }

    public String getChain() {
        return chain;
    }

    public String getStandardRes() {
        return standardRes;
    }
}

package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

/**
 * A disulfide bridge (type 6) between two cysteines.
 */
public class DisulfideBond extends AbstractLinkage {

    private static final long serialVersionUID = 1L;

    public DisulfideBond(StructureNode parent, String id) {
        // This is type 6; its text comes from AbstractLinkage.
        super(parent, id, 6);
    }
}

package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import java.io.Serializable;

/**
 * How a node of a structure is drawn; a node without its own appearance takes its parent's.
 */
public class NodeAppearance implements Serializable {

    private static final long serialVersionUID = 1L;
}

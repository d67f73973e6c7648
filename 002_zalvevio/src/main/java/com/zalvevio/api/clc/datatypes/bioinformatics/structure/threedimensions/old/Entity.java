package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old;

import java.io.Serializable;

/**
 * A molecule of the old format, the parent of its asymmetric units.
 */
public class Entity implements Serializable {

    private static final long serialVersionUID = 1L;
}

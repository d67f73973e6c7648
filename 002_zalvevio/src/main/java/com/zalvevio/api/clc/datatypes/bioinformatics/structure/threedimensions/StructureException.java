package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

/**
 * A structure whose parts do not fit together (found by {@link Verifiable#verify()}).
 */
public class StructureException extends Exception {

    private static final long serialVersionUID = 1L;

    public StructureException(String message) {
        super(message);
    }
}

package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

/**
 * An amino acid or nucleotide (type 3) of a chain, with its atoms, named by its three-letter name.
 */
public class Residue extends NamedNodeCollection {

    private static final long serialVersionUID = 1L;

    public Residue(Subunit parent, String id, String insertioncode, String shortName) {
        // Type 3 keeps residues apart from heterogens (type 0) in lookups by type.
        super(parent, id, insertioncode, 3, shortName);
    }
}

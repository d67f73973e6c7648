package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

/**
 * A group that is no residue of the chain (type 0), e.g. a ligand or water, with its atoms.
 */
public class Heterogen extends NamedNodeCollection {

    private static final long serialVersionUID = 1L;

    public Heterogen(Subunit parent, String id, String insertioncode, String shortName) {
        // Type 0 keeps heterogens apart from residues (type 3) in lookups by type.
        super(parent, id, insertioncode, 0, shortName);
    }
}

package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

/**
 * An amino acid or nucleotide (type 3) of a chain, with its atoms, named by its three-letter name.
 */
public class Residue extends NodeCollection {

    private static final long serialVersionUID = 1L;

    private String shortName;

    public Residue(Subunit parent, String id, String insertioncode, String shortName) {
        super(parent, id, insertioncode, 3);
        this.shortName = shortName;
    }

    public String getShortName() {
        return shortName;
    }

    public String getLongName() {
        return shortName + " " + seqNum;
    }

    public boolean isModified() {
        return modification != null;
    }

    public String getModificationInfo() {
        return modification == null ? "" : modification.getStandardRes();
    }

    public char getChar() {
        return character;
    }
}

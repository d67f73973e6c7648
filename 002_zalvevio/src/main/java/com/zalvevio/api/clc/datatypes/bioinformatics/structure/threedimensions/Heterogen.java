package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

/**
 * A group that is no residue of the chain (type 0), e.g. a ligand or water, with its atoms.
 */
public class Heterogen extends NodeCollection {

    private static final long serialVersionUID = 1L;

    private String shortName;

    public Heterogen(Subunit parent, String id, String insertioncode, String shortName) {
        super(parent, id, insertioncode, 0);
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

package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

/**
 * A group of atoms named by its short name (a residue's three-letter name, a heterogen's code),
 * the long name adding its sequence number.
 */
public abstract class NamedNodeCollection extends NodeCollection {

    private static final long serialVersionUID = 1L;

    private String shortName;

    protected NamedNodeCollection(Subunit parent, String id, String insertioncode, int type, String shortName) {
        super(parent, id, insertioncode, type);
        this.shortName = shortName;
    }

    public String getShortName() {
        return shortName;
    }

    public String getLongName() {
        // For example, "ALA 42".
        return shortName + " " + seqNum;
    }

    public boolean isModified() {
        return modification != null;
    }

    public String getModificationInfo() {
        // This is empty rather than null for an unmodified residue.
        return modification == null ? "" : modification.getStandardRes();
    }

    public char getChar() {
        return character;
    }
}

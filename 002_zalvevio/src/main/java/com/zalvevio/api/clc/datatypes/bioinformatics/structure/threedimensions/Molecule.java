package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

/**
 * The top node (type 5) of a structure: its subunits, in one or more models.
 */
public class Molecule extends StructureNode {

    private static final long serialVersionUID = 1L;

    /**
     * Models are numbered from 1, so a structure has one model until this is set higher.
     */
    private int highestModel = 1;

    public Molecule(String id) {
        // With no parent, searches up the tree for parents and appearances stop here.
        super(null, id, 5);
    }

    public int getHighestModel() {
        return highestModel;
    }

    public void setHighestModel(int highestModel) {
        this.highestModel = highestModel;
    }
}

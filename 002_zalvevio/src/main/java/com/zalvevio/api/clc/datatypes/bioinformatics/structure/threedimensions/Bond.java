/*
 * Joins two atoms as a type-1 node whose id is their numbers hyphenated: atoms 12 and 15 give
 * "12-15".
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

/**
 * A bond (type 1) between two atoms.
 */
public class Bond extends StructureNode {

    private static final long serialVersionUID = 1L;

    private Atom atom1;
    private Atom atom2;

    public Bond(StructureNode parent, Atom atom1, Atom atom2) {
        // Swapping the atoms changes the id, giving "15-12" instead of "12-15".
        super(parent, atom1.getIdInt() + "-" + atom2.getIdInt(), 1);
        this.atom1 = atom1;
        this.atom2 = atom2;
    }

    public Atom getAtom1() {
        return atom1;
    }

    public Atom getAtom2() {
        return atom2;
    }
}

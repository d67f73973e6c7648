package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old;

import java.io.Serializable;

/**
 * A bond between two atoms of the old format, by atom number.
 */
public class Bond implements Serializable {

    private static final long serialVersionUID = 1L;

    private int atom1;
    private int atom2;

    public Bond(int atom1, int atom2) {
        this.atom1 = atom1;
        this.atom2 = atom2;
    }

    public String toString() {
        // The bond ends with a newline, like old atoms, for joined listings.
        return atom1 + "-" + atom2 + "\n";
    }
}

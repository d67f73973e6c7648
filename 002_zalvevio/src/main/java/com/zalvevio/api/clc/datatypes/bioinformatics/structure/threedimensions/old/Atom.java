package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old;

import java.io.Serializable;

/**
 * An atom as structures of the old format store it: its number, element, coordinates and the
 * residue (name) at its sequence position.
 */
public class Atom implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String symbol;
    private double x;
    private double y;
    private double z;
    private int seqPosition;
    private Object residue;

    public Atom(int id, String symbol, double x, double y, double z, int seqPosition, Object residue) {
        this.id = id;
        this.symbol = symbol;
        this.x = x;
        this.y = y;
        this.z = z;
        this.seqPosition = seqPosition;
        this.residue = residue;
    }

    public int getId() {
        return id;
    }

    public int getSeqPosition() {
        return seqPosition;
    }

    public Object getResidue() {
        return residue;
    }

    public String toString() {
        // Each atom ends with a newline, so atoms can be joined into a listing.
        return id + " " + symbol + " " + residue + " " + seqPosition + " (" + x + ", " + y + ", " + z + ")\n";
    }
}

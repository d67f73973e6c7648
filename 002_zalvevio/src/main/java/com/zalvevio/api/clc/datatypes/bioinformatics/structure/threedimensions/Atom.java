package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

/**
 * An atom (type 2) of a residue or heterogen: its number, its name in the residue (e.g. "CA"),
 * alternate location, element symbol and coordinates in Ångström.
 */
public class Atom extends StructureNode {

    private static final long serialVersionUID = 1L;

    private int idInt;
    private String altIdentifier;
    private String symbol;
    private double x;
    private double y;
    private double z;

    public Atom(StructureNode parent, int idInt, String pos, String altIdentifier, String symbol, double x, double y,
            double z) {
        // The atom's name is its node id, so in the parent's map by id, atoms sharing a name
        // replace each other. The number is kept apart.
        super(parent, pos, 2);
        this.idInt = idInt;
        this.altIdentifier = altIdentifier;
        this.symbol = symbol;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getIdInt() {
        return idInt;
    }

    /** The atom's name in its residue. */
    public String getPos() {
        return id;
    }

    public String getAltIdentifier() {
        return altIdentifier;
    }

    public String getSymbol() {
        return symbol;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Atom getAtomRecursive(int iD) {
        // An atom has no children to search; it matches only itself, by number.
        return idInt == iD ? this : null;
    }
}

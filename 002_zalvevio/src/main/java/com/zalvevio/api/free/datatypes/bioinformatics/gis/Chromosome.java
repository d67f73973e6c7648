/*
 * Holds a chromosome name and length as an immutable value; equality needs both to match, and
 * Genome's compatibility check compares lists of these.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis;

import java.io.Serializable;

/**
 * A named stretch of a genome, of a fixed length.
 */
public final class Chromosome implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final int length;

    public Chromosome(String name, int length) {
        this.name = name;
        this.length = length;
    }

    public String getName() {
        return name;
    }

    public int getLength() {
        return length;
    }

    public boolean equals(Object o) {
        // Needs a non-null name, as equals and hashCode read it without a check.
        return o instanceof Chromosome && ((Chromosome) o).name.equals(name) && ((Chromosome) o).length == length;
    }

    public int hashCode() {
        // Built from the same two fields as equals, so equal chromosomes hash alike.
        return 31 * name.hashCode() + length;
    }

    public String toString() {
        return name + " (" + length + ")";
    }
}

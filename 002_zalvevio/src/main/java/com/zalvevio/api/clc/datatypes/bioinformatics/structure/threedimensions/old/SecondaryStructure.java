/*
 * Holds one secondary structure element as a kind and a residue span, with value equality so two
 * records with the same kind, start and end count as the same element, also as keys in hash-based
 * collections.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old;

import java.io.Serializable;

/**
 * A helix or sheet of the old format: its kind and first and last residue positions.
 */
public class SecondaryStructure implements Serializable {

    private static final long serialVersionUID = 1L;

    private String kind;
    private int start;
    private int end;

    public SecondaryStructure(String kind, int start, int end) {
        this.kind = kind;
        this.start = start;
        this.end = end;
    }

    /**
     * Needs a non-null kind on this object, or it throws NullPointerException; a null or
     * other-typed argument just gives false.
     */
    public boolean equals(Object o) {
        if (!(o instanceof SecondaryStructure)) {
            return false;
        }
        SecondaryStructure other = (SecondaryStructure) o;
        return kind.equals(other.kind) && start == other.start && end == other.end;
    }

    /**
     * Uses the same three fields as equals, so equal elements hash alike: kind hash h, start 3 and
     * end 10 give h*31 + 21 + 10.
     */
    public int hashCode() {
        return kind.hashCode() * 31 + start * 7 + end;
    }

    public String toString() {
        return kind + " " + start + "-" + end + "\n";
    }
}

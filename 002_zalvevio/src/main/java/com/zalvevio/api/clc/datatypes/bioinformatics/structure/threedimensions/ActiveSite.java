package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

/**
 * An active site (type 7) the residues it holds belong to.
 */
public class ActiveSite extends StructureNode {

    private static final long serialVersionUID = 1L;

    public ActiveSite(StructureNode parent, String id) {
        super(parent, id, 7);
    }

    /** The site's description after the prefix, on a line of its own when asked. */
    public String makeText(String prefix, boolean ownLine) {
        // As for linkages, the id is followed by a newline or a space.
        return prefix + id + (ownLine ? "\n" : " ");
    }
}

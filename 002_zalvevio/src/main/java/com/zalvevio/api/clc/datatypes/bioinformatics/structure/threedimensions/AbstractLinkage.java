package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

/**
 * A link between residues (e.g. a disulfide bond), kept by each residue it joins.
 */
public abstract class AbstractLinkage extends StructureNode {

    private static final long serialVersionUID = 1L;

    protected AbstractLinkage(StructureNode parent, String id, int type) {
        super(parent, id, type);
    }

    /** The link's description after the prefix, on a line of its own when asked. */
    public String makeText(String prefix, boolean ownLine) {
        // Either a newline or a space follows the id, so texts can be joined one after another.
        return prefix + id + (ownLine ? "\n" : " ");
    }
}

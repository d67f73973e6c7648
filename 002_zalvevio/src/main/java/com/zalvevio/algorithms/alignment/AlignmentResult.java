package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;

/**
 * An alignment (profile) as the state of a node of the progressive alignment.
 */
public class AlignmentResult implements AlignmentNode {
    private Alignment alignment;

    public AlignmentResult(Alignment alignment) {
        this.alignment = alignment;
    }

    public Alignment getAlignment() {
        return alignment;
    }

    public AlignmentNode duplicate() {
        // Shares the same Alignment object.
        return new AlignmentResult(alignment);
    }

    public void copyFrom(AlignmentNode node) {
        // A null node clears the alignment. A node of another type throws ClassCastException.
        alignment = node == null ? null : ((AlignmentResult) node).alignment;
    }
}

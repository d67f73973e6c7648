package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import com.zalvevio.datatypes.bioinformatics.sequence.DefaultSequence;

/**
 * A sequence read as circular (e.g. a plasmid vector): a copy of the residues of another one.
 */
public class CircularSequenceHelper extends DefaultSequence {

    public CircularSequenceHelper(Sequence sequence) {
        // The residues and alphabet come from the given sequence.
        super(sequence.getAlphabet(), sequence.getSymbols());
        // Only the name is carried over besides the residues.
        setName(sequence.getName());
    }

    /**
     * Overrides the default of true, so this sequence reads as circular.
     */
    public boolean isLinear() {
        return false;
    }
}

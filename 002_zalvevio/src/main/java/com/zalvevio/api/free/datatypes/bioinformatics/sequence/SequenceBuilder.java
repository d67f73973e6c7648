package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

/**
 * Builds a sequence from text. Letters not in the alphabet (spaces, digits, ...) are left out.
 */
public interface SequenceBuilder {

    /** The alphabet of the residues; null guesses it from the text when finishing. */
    void setAlphabet(Alphabet alphabet);

    /**
     * The name the finished sequence gets.
     */
    void setName(String name);

    /**
     * Text may be added in pieces; the pieces are joined in order.
     */
    void addSequenceData(String residues);

    Sequence finish();
}

package com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol;

import java.io.Serializable;

/**
 * One residue of an alphabet, known by its one-letter code.
 */
public class Symbol implements Serializable {

    /**
     * Fixed so that serialized symbols stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    private final char charName;

    public Symbol(char charName) {
        this.charName = charName;
    }

    public char getCharName() {
        return charName;
    }

    /**
     * The one-letter code alone.
     */
    public String toString() {
        return String.valueOf(charName);
    }
}

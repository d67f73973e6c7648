package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet;

/**
 * The symbols of a sequence type (DNA, RNA, protein).
 */
public interface Alphabet {

    /** The index of the symbol written as {@code c}, or -1 if it is not one. */
    byte getSymbolIndex(char c);
}

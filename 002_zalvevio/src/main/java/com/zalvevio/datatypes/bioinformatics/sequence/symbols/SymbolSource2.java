package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

/**
 * Residues held as symbol indices, read with options: lower case below a quality threshold.
 */
public interface SymbolSource2 {

    int getLength();

    /**
     * uncapitalize and qualityThreshold decide which symbols come out in lower case.
     */
    BulkByteIterator getSymbolIterator(int uncapitalize, int qualityThreshold);

    /**
     * Works like getSymbolIterator, but gives residues as written in the given alphabet.
     */
    BulkByteIterator getResidueIterator(Alphabet alphabet, int uncapitalize, int qualityThreshold);
}

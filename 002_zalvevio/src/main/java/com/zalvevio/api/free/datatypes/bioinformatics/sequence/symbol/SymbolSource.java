package com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

/**
 * Residues in an alphabet.
 */
public interface SymbolSource {

    /**
     * The number of residues.
     */
    int getLength();

    /**
     * The alphabet the residues belong to.
     */
    Alphabet getAlphabet();

    /** The residue letters (as ASCII bytes). */
    BulkByteIterator getResidueIterator();
}

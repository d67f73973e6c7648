package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet;

import java.util.Arrays;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.Symbol;

/**
 * The residues a sequence is written in. Sequences store each residue as its index here: the
 * first {@link #size()} symbols are the plain residues, the ambiguity codes follow them.
 */
public class Alphabet {

    private final String type;
    private final Symbol[] symbols;
    private final int size;
    /**
     * Lookup table indexed by ASCII code; -1 marks letters the alphabet lacks.
     */
    private final byte[] indexOfChar = new byte[128];

    /** @param residues the one-letter codes, the {@code size} plain ones first */
    public Alphabet(String type, String residues, int size) {
        this.type = type;
        this.size = size;
        this.symbols = new Symbol[residues.length()];
        // Filled first, so every letter not set in the loop below stays -1.
        Arrays.fill(indexOfChar, (byte) -1);
        for (int i = 0; i < symbols.length; i++) {
            char c = residues.charAt(i);
            symbols[i] = new Symbol(c);
            // The residue letters must be ASCII, or this index runs past the 128-entry table. A
            // letter given twice keeps its later index. The byte cast limits an alphabet to 128
            // symbols.
            indexOfChar[c] = (byte) i;
            // The lower case maps to the same index, so either case reads as one symbol.
            indexOfChar[Character.toLowerCase(c)] = (byte) i;
        }
    }

    /** One of the type constants of {@link AlphabetTools}. */
    public String getType() {
        return type;
    }

    /** The number of plain (unambiguous) residues. */
    public int size() {
        return size;
    }

    public int sizeWithAmbiguous() {
        return symbols.length;
    }

    /** The symbol at an index, or null when the alphabet has no such index (e.g. -1, an unknown letter). */
    public Symbol getSymbol(byte index) {
        // Any byte, including -1, is safe to pass in; out-of-range indices give null.
        return index >= 0 && index < symbols.length ? symbols[index] : null;
    }

    /** The index of a residue letter (either case), or -1 when the alphabet has no such letter. */
    public byte getSymbolIndex(char c) {
        // Characters outside ASCII get -1 instead of indexing past the table.
        return c < 128 ? indexOfChar[c] : -1;
    }

    /**
     * Turns the symbol indices into those of the residues they stand for, where two symbols mean
     * the same residue; each residue here has one symbol (either case of a letter is one symbol),
     * so the indices stay as they are.
     */
    public void resolveSynonyms(byte[] symbolIndices) {
    }
}

package com.zalvevio.plugins.algorithms;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.tools.SequenceEvaluator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

/**
 * The residues of a sequence as text, and new sequences made from text, for the sequence tools.
 */
public final class ResidueText {

    /** Takes the DNA and RNA sequences. */
    public static final SequenceEvaluator NUCLEOTIDES = sequence -> !AlphabetTools.PROTEINTYPE.equals(sequence.getAlphabetType());

    /**
     * Only static members, so no instances.
     */
    private ResidueText() {
    }

    /**
     * The residues as letters of {@code letters}: each symbol index is read in that alphabet,
     * so DNA read in the RNA alphabet gives U for T.
     */
    public static String of(BasicSequence sequence, Alphabet letters) {
        // Every symbol index must exist in letters. The text has one character per residue, and an
        // empty sequence gives "".
        byte[] symbols = sequence.getSymbols();
        char[] text = new char[symbols.length];
        for (int i = 0; i < symbols.length; i++) {
            text[i] = letters.getSymbol(symbols[i]).getCharName();
        }
        return new String(text);
    }

    /** A new sequence of the residues in {@code text}. */
    public static Sequence create(String name, Alphabet alphabet, String text) {
        // The sequence is built by the session's sequence factory, with the alphabet and name set
        // before the residues are added.
        SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
        builder.setAlphabet(alphabet);
        builder.setName(name);
        builder.addSequenceData(text);
        return builder.finish();
    }
}

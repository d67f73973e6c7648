/*
 * Gathers residue text and turns it into a DefaultSequence when finish is called. The alphabet set
 * beforehand is used, or else one guessed from the text. Characters the alphabet gives no index
 * for are dropped. The text is never cleared, so a second finish includes everything added before.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import java.io.ByteArrayOutputStream;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

/**
 * Collects residue text and turns it into a sequence; letters the alphabet lacks are left out.
 */
class DefaultSequenceBuilder implements SequenceBuilder {

    private final StringBuilder text = new StringBuilder();
    private Alphabet alphabet;
    /**
     * Starts empty, so a sequence built without setName gets an empty name.
     */
    private String name = "";

    public void setAlphabet(Alphabet alphabet) {
        this.alphabet = alphabet;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addSequenceData(String residues) {
        text.append(residues);
    }

    public Sequence finish() {
        // Guessing happens only when no alphabet was set, and it looks at the whole collected
        // text.
        Alphabet a = alphabet != null ? alphabet : AlphabetTools.guessAlphabet(text);
        // Sized to the text, since each character yields at most one byte.
        ByteArrayOutputStream symbols = new ByteArrayOutputStream(text.length());
        for (int i = 0; i < text.length(); i++) {
            byte index = a.getSymbolIndex(text.charAt(i));
            // A negative index marks a character the alphabet lacks; it is skipped, so the
            // sequence can be shorter than the text.
            if (index >= 0) {
                symbols.write(index);
            }
        }
        DefaultSequence sequence = new DefaultSequence(a, symbols.toByteArray());
        // The name is set inside a no-undo block, so naming the new sequence is not recorded as an
        // edit.
        sequence.startNoUndoBlock();
        sequence.setName(name);
        sequence.endNoUndoBlock();
        return sequence;
    }
}

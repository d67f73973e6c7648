package com.zalvevio.api.base.tools;

import java.util.Iterator;
import java.util.TreeSet;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;

/**
 * Helpers over sequences.
 */
public final class SequenceTools {

    private static final String BASES = "ACGTUNRYKMBVDHSWacgtunrykmbvdhsw";
    private static final String COMPLEMENTS = "TGCAANYRMKVBHDSWtgcaanyrmkvbhdsw";

    private SequenceTools() {
    }

    /** The annotation types of the sequences, sorted. */
    public static Iterable<String> getFeatureTypes(SequenceType type, BasicSequenceAccessible accessible) {
        TreeSet<String> types = new TreeSet<String>();
        for (Iterator<Sequence> it = accessible.getBasicSequenceAccessor().getSequenceIterator(type); it.hasNext();) {
            it.next().collectFeatureTypes(types);
        }
        return types;
    }

    /** A new sequence of the residues of the other strand, read 5' to 3'. */
    public static Sequence getReverseComplement(Sequence sequence) {
        return build(sequence, new StringBuilder(complement(sequence.getString())).reverse());
    }

    /** A new sequence of the residues in reverse order. */
    public static Sequence getReverse(Sequence sequence) {
        return build(sequence, new StringBuilder(sequence.getString()).reverse());
    }

    /** A new sequence of the complementary residues, in the same order. */
    public static Sequence getComplement(Sequence sequence) {
        return build(sequence, complement(sequence.getString()));
    }

    private static String complement(String residues) {
        char[] c = residues.toCharArray();
        for (int i = 0; i < c.length; i++) {
            int k = BASES.indexOf(c[i]);
            if (k >= 0) {
                c[i] = COMPLEMENTS.charAt(k);
            }
        }
        return new String(c);
    }

    private static Sequence build(Sequence like, CharSequence residues) {
        SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
        builder.setAlphabet(like.getAlphabet());
        builder.setName(like.getName());
        builder.addSequenceData(residues.toString());
        return builder.finish();
    }
}

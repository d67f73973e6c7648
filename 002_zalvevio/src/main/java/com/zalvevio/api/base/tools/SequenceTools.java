package com.zalvevio.api.base.tools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import com.zalvevio.api.base.math.misc.SingleInt;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.DistributionCalculator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;

/**
 * Helpers over sequences: sums, extremes and masses (whose {@code Object...} arguments may be
 * sequences, sequence lists, and collections or arrays of them), strands, feature types.
 */
public final class SequenceTools {

    /**
     * BASES and COMPLEMENTS pair by position: the complement of BASES.charAt(k) is
     * COMPLEMENTS.charAt(k). Both must keep the same length and order. For example, G maps to C
     * and U maps to A.
     */
    private static final String BASES = "ACGTUNRYKMBVDHSWacgtunrykmbvdhsw";
    private static final String COMPLEMENTS = "TGCAANYRMKVBHDSWtgcaanyrmkvbhdsw";

    /** Takes every sequence. */
    public static final SequenceEvaluator KEEP_ALL = sequence -> true;

    /** Average residue masses (Da) of the amino acids in alphabet order, ACDEFGHIKLMNPQRSTVWY. */
    private static final double[] AMINO_ACID_MASSES = {71.0788, 103.1388, 115.0886, 129.1155, 147.1766, 57.0519, 137.1411,
            113.1594, 128.1741, 113.1594, 131.1926, 114.1038, 97.1167, 128.1307, 156.1875, 87.0782, 101.1051, 99.1326,
            186.2132, 163.1760};
    private static final double WATER = 18.01524;
    /** Nucleotide masses (Da) of A, C, G, T in single-stranded DNA, and the correction for the 5' end. */
    private static final double[] DNA_MASSES = {313.21, 289.18, 329.21, 304.2};
    private static final double DNA_ENDS = -61.96;
    /** Nucleotide masses (Da) of A, C, G, U in single-stranded RNA, and the 5' triphosphate. */
    private static final double[] RNA_MASSES = {329.21, 305.18, 345.21, 306.17};
    private static final double RNA_ENDS = 159.0;

    private SequenceTools() {
    }

    /** The annotation types of the sequences, sorted. */
    public static Iterable<String> getFeatureTypes(SequenceType type, BasicSequenceAccessible accessible) {
        // A TreeSet sorts the types and keeps each one once, however many sequences carry it.
        TreeSet<String> types = new TreeSet<String>();
        for (Iterator<Sequence> it = accessible.getBasicSequenceAccessor().getSequenceIterator(type); it.hasNext();) {
            it.next().collectFeatureTypes(types);
        }
        return types;
    }

    /** A new sequence of the residues of the other strand, read 5' to 3'. */
    public static Sequence getReverseComplement(Sequence sequence) {
        // Complementing works letter by letter, so it gives the same residues before or after
        // reversing.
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

    /**
     * Letters not in BASES, such as gaps, are kept as they are. Case is kept, so lower case stays
     * lower case.
     */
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

    /**
     * Only the alphabet and the name are taken from like. Its features and annotations are not
     * carried over to the new sequence.
     */
    private static Sequence build(Sequence like, CharSequence residues) {
        SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
        builder.setAlphabet(like.getAlphabet());
        builder.setName(like.getName());
        String text = residues.toString();
        if (AlphabetTools.RNATYPE.equals(like.getAlphabetType())) {
            // the complement of A is written T; RNA has U there (the builder drops letters it lacks)
            text = text.replace('T', 'U').replace('t', 'u');
        }
        builder.addSequenceData(text);
        return builder.finish();
    }

    /**
     * The sum is a long, so many long sequences do not overflow an int.
     */
    public static long getSequenceLength(SequenceType type, Object... objects) {
        long length = 0;
        for (Sequence sequence : collect(objects)) {
            length += sequence.getLength();
        }
        return length;
    }

    public static long getFeatureCount(SequenceType type, Object... objects) {
        long count = 0;
        for (Sequence sequence : collect(objects)) {
            count += sequence.getFeatureCount();
        }
        return count;
    }

    /** Lowers {@code min} and raises {@code max} to the shortest and longest sequence length. */
    public static void getMinMaxSequenceLength(SequenceType type, SingleInt min, SingleInt max, Object... objects) {
        // min and max must be set before the call, e.g. min to Integer.MAX_VALUE. With no
        // sequences they stay as they were.
        for (Sequence sequence : collect(objects)) {
            min.n = Math.min(min.n, sequence.getLength());
            max.n = Math.max(max.n, sequence.getLength());
        }
    }

    /** Removes what described the sequence it was copied from: its annotations (description, accession, ...). */
    public static void clearSequenceInfo(Sequence sequence) {
        // This walks a copy of the keys, so removing annotations does not change the set being
        // walked.
        for (Object key : new ArrayList<Object>(sequence.getAnnotations().keySet())) {
            sequence.removeAnnotation(key);
        }
    }

    /**
     * The molecular weight (Da): a protein's residue masses plus one water; a nucleotide
     * sequence's single-strand mass. Ambiguous residues count as the average of what they stand for.
     */
    public static double getMass(Sequence sequence) {
        // An empty sequence weighs 0, not just the end term (18.01524 for a protein).
        if (sequence.getLength() == 0) {
            return 0;
        }
        DistributionCalculator calculator = new DistributionCalculator(sequence.getAlphabet());
        calculator.addSymbols(sequence);
        // After this, counts holds only plain residues, in alphabet index order. The mass tables
        // must follow that order.
        calculator.synonimize();
        double[] counts = calculator.getCounts();
        String type = sequence.getAlphabetType();
        boolean protein = AlphabetTools.PROTEINTYPE.equals(type);
        boolean rna = AlphabetTools.RNATYPE.equals(type);
        double[] masses = protein ? AMINO_ACID_MASSES : rna ? RNA_MASSES : DNA_MASSES;
        // For example, protein GG gives 18.01524 + 2 * 57.0519 = 132.11904, and DNA A gives 313.21
        // - 61.96 = 251.25.
        double mass = protein ? WATER : rna ? RNA_ENDS : DNA_ENDS;
        // The loop reads masses.length entries, so counts must have at least that many.
        for (int i = 0; i < masses.length; i++) {
            mass += counts[i] * masses[i];
        }
        return mass;
    }

    /**
     * Flattens in order and recurses into nested iterables and arrays. Duplicates are kept, so the
     * same sequence given twice counts twice. Null and other objects are skipped. A SequenceList
     * is read by index before the Iterable test is reached.
     */
    private static List<Sequence> collect(Object... objects) {
        List<Sequence> sequences = new ArrayList<Sequence>();
        for (Object object : objects) {
            if (object instanceof Sequence) {
                sequences.add((Sequence) object);
            } else if (object instanceof SequenceList) {
                SequenceList list = (SequenceList) object;
                for (int i = 0; i < list.size(); i++) {
                    sequences.add(list.getSequence(i));
                }
            } else if (object instanceof Iterable) {
                for (Object element : (Iterable<?>) object) {
                    sequences.addAll(collect(element));
                }
            } else if (object instanceof Object[]) {
                sequences.addAll(collect((Object[]) object));
            }
        }
        return sequences;
    }
}

package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet;

/**
 * The DNA, RNA and protein alphabets, and guessing which one a text is written in.
 */
public final class AlphabetTools {

    public static final String DNATYPE = "DNA";
    public static final String RNATYPE = "RNA";
    public static final String PROTEINTYPE = "PROTEIN";

    private static final String NUCLEOTIDE_AMBIGUOUS = "NRYMKSWBDHV";
    /** The plain residues (as indices 0-3 of A, C, G, T/U) each nucleotide ambiguity code stands for. */
    private static final String[] NUCLEOTIDE_CODES = {"0123", "02", "13", "01", "23", "12", "03", "123", "023", "013", "012"};

    private static final Alphabet DNA = new Alphabet(DNATYPE, "ACGT" + NUCLEOTIDE_AMBIGUOUS, 4);
    private static final Alphabet RNA = new Alphabet(RNATYPE, "ACGU" + NUCLEOTIDE_AMBIGUOUS, 4);
    /**
     * B and Z sit at indices 20 and 21, the two codes getDistribution splits. X and * fall through
     * to an even spread.
     */
    private static final Alphabet PROTEIN = new Alphabet(PROTEINTYPE, "ACDEFGHIKLMNPQRSTVWYBZX*", 20);

    private AlphabetTools() {
    }

    public static Alphabet getDnaAlphabet() {
        return DNA;
    }

    public static Alphabet getRnaAlphabet() {
        return RNA;
    }

    public static Alphabet getProteinAlphabet() {
        return PROTEIN;
    }

    /** The alphabet of a type constant. */
    public static Alphabet getAlphabet(String type) {
        // A null or unknown type gives DNA.
        if (RNATYPE.equals(type)) {
            return RNA;
        }
        return PROTEINTYPE.equals(type) ? PROTEIN : DNA;
    }

    /**
     * The alphabet a text is most likely written in: nucleotides when at least nine in ten of its
     * letters are A, C, G, T, U or N (RNA when it has U but no T), protein otherwise.
     */
    public static Alphabet guessAlphabet(CharSequence text) {
        int letters = 0;
        int nucleotides = 0;
        int t = 0;
        int u = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = Character.toUpperCase(text.charAt(i));
            // Gaps, digits and other non-letters are not counted at all.
            if (c < 'A' || c > 'Z') {
                continue;
            }
            letters++;
            if ("ACGTUN".indexOf(c) >= 0) {
                nucleotides++;
            }
            if (c == 'T') {
                t++;
            } else if (c == 'U') {
                u++;
            }
        }
        // Integer form of nucleotides / letters < 0.9, avoiding division. For example, 18 of 20
        // letters gives 180 < 180, which is false, so the result is nucleotide. Empty text gives 0
        // < 0 and so DNA.
        if (nucleotides * 10 < letters * 9) {
            return PROTEIN;
        }
        return u > 0 && t == 0 ? RNA : DNA;
    }

    /**
     * How a residue spreads over the plain residues of its alphabet: 1 on itself for a plain
     * residue, shared evenly over what an ambiguity code stands for.
     */
    public static double[] getDistribution(Alphabet alphabet, byte symbol) {
        double[] distribution = new double[alphabet.size()];
        if (symbol >= 0 && symbol < alphabet.size()) {
            distribution[symbol] = 1.0;
            return distribution;
        }
        String stands = null;
        // Size 4 covers both DNA and RNA, whose ambiguity codes share indices 4 onward.
        if (alphabet.size() == 4 && symbol >= 4 && symbol < 4 + NUCLEOTIDE_CODES.length) {
            stands = NUCLEOTIDE_CODES[symbol - 4];
        } else if (alphabet == PROTEIN && symbol == 20) {
            stands = "DN";
        } else if (alphabet == PROTEIN && symbol == 21) {
            stands = "EQ";
        }
        // Anything without a known split, such as X, *, or a negative index, is spread evenly. For
        // protein that is 1/20 per residue.
        if (stands == null) {
            java.util.Arrays.fill(distribution, 1.0 / alphabet.size());
            return distribution;
        }
        for (int i = 0; i < stands.length(); i++) {
            char c = stands.charAt(i);
            // Nucleotide splits are written as digit indices; protein splits are letters looked up
            // in the alphabet.
            int index = alphabet.size() == 4 ? c - '0' : alphabet.getSymbolIndex(c);
            // For example, R in DNA gives 0.5 at A and 0.5 at G.
            distribution[index] = 1.0 / stands.length();
        }
        return distribution;
    }
}

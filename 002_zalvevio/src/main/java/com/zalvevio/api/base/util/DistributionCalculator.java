package com.zalvevio.api.base.util;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

/**
 * Counts the residues of sequences, by symbol index of an alphabet.
 */
public class DistributionCalculator {

    private final Alphabet alphabet;
    private double[] counts;

    public DistributionCalculator(Alphabet alphabet) {
        this.alphabet = alphabet;
        // One slot for each symbol, ambiguity codes included. Indices from alphabet.size() up are
        // the ambiguous ones.
        this.counts = new double[alphabet.sizeWithAmbiguous()];
    }

    public void addSymbols(BasicSequence sequence) {
        for (byte symbol : sequence.getSymbols()) {
            // Symbols outside the counted range, e.g. negative bytes, are not counted.
            if (symbol >= 0 && symbol < counts.length) {
                counts[symbol]++;
            }
        }
    }

    /**
     * Shares the count of each ambiguity code out over the plain residues it stands for, so that
     * only the plain residues remain (e.g. an N adds a quarter to each of A, C, G and T). Stop
     * symbols are dropped.
     */
    public void synonimize() {
        double[] plain = new double[alphabet.size()];
        for (int i = 0; i < counts.length; i++) {
            // Indices below alphabet.size() are plain residues and keep their counts.
            if (i < plain.length) {
                plain[i] += counts[i];
            } else if (counts[i] > 0 && alphabet.getSymbol((byte) i).getCharName() != '*') {
                double[] share = AlphabetTools.getDistribution(alphabet, (byte) i);
                for (int j = 0; j < plain.length; j++) {
                    plain[j] += counts[i] * share[j];
                }
            }
        }
        // counts now has alphabet.size() entries. A second call changes nothing, and later
        // addSymbols calls count only plain residues.
        counts = plain;
    }

    /** The counts by symbol index: of every symbol, or of the plain residues after {@link #synonimize()}. */
    public double[] getCounts() {
        // This is the array itself, so changes made by the caller show in the calculator.
        return counts;
    }
}

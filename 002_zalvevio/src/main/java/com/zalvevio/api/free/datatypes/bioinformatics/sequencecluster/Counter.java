package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

/**
 * A figure counted per reference position over the matches of a mapping.
 */
public enum Counter {

    /** The number of reads aligned over the position. */
    COVERAGE;

    /**
     * One position is the window position..position + 1, filled through a one-element array.
     */
    public int getValue(MatchList matchList, GlobalAlignment alignment, SymbolSource reference, int position) {
        int[] value = new int[1];
        // The new array starts at 0, so the result is the count alone.
        fillValues(matchList, alignment, reference, position, position + 1, new Counter[] {this}, new int[][] {value});
        return value[0];
    }

    /**
     * Fills {@code values[c][p - from]} with the count of {@code counters[c]} at each reference
     * position p from {@code from} (included) to {@code to} (excluded).
     */
    public static void fillValues(MatchList matchList, GlobalAlignment alignment, SymbolSource reference, int from, int to,
            Counter[] counters, int[][] values) {
        // Counts are added to values with ++, so the caller must zero the arrays first. Each array
        // needs at least to - from slots.
        for (ScatteredLocalAlignment match : matchList) {
            // The end is exclusive. A match that ends exactly at from, or starts at to, lies
            // outside the window.
            if (match.getMainEndPosition() <= from || to <= match.getMainStartPosition()) {
                continue;
            }
            // Each child that overlaps adds one. Both mates of a pair, and each piece of a spliced
            // read, count at their own positions.
            for (int n = 0; n < match.getChildLocalAlignmentCount(); n++) {
                BasicLocalAlignment child = match.getChildLocalAlignment(n);
                // The child is clipped to the window. If it lies outside, start >= end and nothing
                // is added. Example: window 100..110 and child 95..103 add to positions 100, 101
                // and 102.
                int start = Math.max(from, child.getMainStartPosition());
                int end = Math.min(to, child.getMainEndPosition());
                for (int c = 0; c < counters.length; c++) {
                    for (int p = start; p < end; p++) {
                        values[c][p - from]++;
                    }
                }
            }
        }
    }
}

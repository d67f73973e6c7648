package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import java.util.Comparator;

/**
 * Helpers for mappings.
 */
public final class SequenceClusterTools {

    /** Orders matches by their start on the reference, then by their end. */
    public static final Comparator<ScatteredLocalAlignment> ALIGNMENT_START_COMPARATOR = new Comparator<ScatteredLocalAlignment>() {
        // Integer.compare is used in place of subtraction, so far-apart positions cannot overflow.
        // Matches with the same start and end compare equal, so a stable sort keeps their input
        // order.
        public int compare(ScatteredLocalAlignment a, ScatteredLocalAlignment b) {
            int c = Integer.compare(a.getMainStartPosition(), b.getMainStartPosition());
            return c != 0 ? c : Integer.compare(a.getMainEndPosition(), b.getMainEndPosition());
        }
    };

    /**
     * Holds static helpers only.
     */
    private SequenceClusterTools() {
    }
}

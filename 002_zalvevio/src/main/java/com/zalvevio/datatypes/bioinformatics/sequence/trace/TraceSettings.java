package com.zalvevio.datatypes.bioinformatics.sequence.trace;

/**
 * Holds the check flag of the trace helpers; it stays false.
 */
final class TraceSettings {

    /**
     * Not final, so code in the package may still assign it.
     */
    static boolean skipChecks;

    private TraceSettings() {
    }
}

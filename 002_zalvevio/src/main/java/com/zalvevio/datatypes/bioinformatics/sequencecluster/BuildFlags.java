package com.zalvevio.datatypes.bioinformatics.sequencecluster;

/**
 * Holds switches the read-mapping classes test; they stay 0.
 */
final class BuildFlags {

    /**
     * Not final, so code in the package may set these; nothing here does.
     */
    static int mode;
    static int flag;

    private BuildFlags() {
    }
}

package com.zalvevio.datatypes.bioinformatics.sequence.readgroup;

/**
 * Holds the control value of the read group classes; it stays 0.
 */
final class ReadGroupControl {

    /**
     * Package-visible so the other read group classes can read it.
     */
    static int controlValue;

    private ReadGroupControl() {
    }
}

package com.zalvevio.datatypes.bioinformatics.gis.track;

/**
 * Holds a switch the statistics builders test; it stays false.
 */
final class ControlFlags2 {

    /**
     * Static and not final, so one setting applies across the package.
     */
    static boolean flag;

    private ControlFlags2() {
    }
}

package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

/**
 * The layout of all matches of a mapping over the reference: extent and coverage.
 */
public interface GlobalAlignment {

    /** The first reference position; {@code prog} asks for progress-safe (no waiting) answers. */
    int getMainStart(boolean prog);

    /**
     * Takes prog as getMainStart does.
     */
    int getMainEnd(boolean prog);

    /**
     * Takes prog as getMainStart does.
     */
    int getLength(boolean prog);

    /**
     * The lowest coverage over the positions.
     */
    int getMinCoverage();

    /**
     * The highest coverage over the positions.
     */
    int getMaxCoverage();

    double getAverageCoverage();
}

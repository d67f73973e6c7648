package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

/**
 * The figures kept per bucket of a graph track.
 */
public enum Stats {
    /**
     * One figure of each kind per bucket, at the granularity the builder was given.
     */
    MIN, MEAN, MAX
}

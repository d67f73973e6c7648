package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.sliding;

/**
 * Int counts over positions that only move forward: counts are added at or after the last drop
 * point, and the counts before a position are handed out and forgotten by {@link #dropUntil}.
 */
public interface SlidingIntArray {

    /**
     * The position must be at or after the last drop point.
     */
    void add(int position, int delta);

    /**
     * Hands out (as an int[]) the counts from the last drop point up to the last position before
     * {@code position} that has a count, and forgets them. {@code buffer} may be reused or null.
     */
    Object dropUntil(int position, Object buffer);
}

/*
 * Keeps int counts in an array indexed relative to a moving offset. The array grows as positions
 * further ahead are added. When the counts before a position are dropped and returned, the
 * remaining counts shift left.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.sliding;

import java.util.Arrays;

/**
 * A {@link SlidingIntArray} on a growing int array.
 */
public class DefaultSlidingIntArray implements SlidingIntArray {

    private int offset;
    /**
     * Slot i holds the count of position offset + i. used is one past the highest slot written.
     */
    private int[] counts = new int[1024];
    private int used;

    public void add(int position, int delta) {
        int i = position - offset;
        if (i < 0) {
            throw new IllegalArgumentException("position " + position + " already dropped");
        }
        if (i >= counts.length) {
            // Grows to at least double the length, or just enough for i. From 1024, i = 1500 gives
            // 2048 and i = 5000 gives 5001.
            counts = Arrays.copyOf(counts, Math.max(i + 1, 2 * counts.length));
        }
        counts[i] += delta;
        used = Math.max(used, i + 1);
    }

    public Object dropUntil(int position, Object buffer) {
        int shift = Math.max(0, position - offset);
        // Returns only slots that were written. With offset 0 and used 5, dropUntil(3) returns
        // three counts, leaves used at 2 and moves offset to 3. A position at or before offset
        // returns an empty array.
        int[] result = Arrays.copyOf(counts, Math.min(used, shift));
        if (shift < counts.length) {
            System.arraycopy(counts, shift, counts, 0, counts.length - shift);
            // Zeroes the vacated tail so that later adds there start from zero.
            Arrays.fill(counts, counts.length - shift, counts.length, 0);
        } else {
            Arrays.fill(counts, 0);
        }
        used = Math.max(0, used - shift);
        offset += shift;
        return result;
    }
}

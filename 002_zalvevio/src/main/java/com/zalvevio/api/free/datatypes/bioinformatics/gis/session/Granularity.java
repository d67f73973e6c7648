package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

/**
 * A zoom level of a track: how many bases make one bucket of its data.
 */
public enum Granularity {
    /**
     * Each level is ten times the one before.
     */
    ONE(1), TEN(10), HUNDRED(100), THOUSAND(1000), TEN_THOUSAND(10000), HUNDRED_THOUSAND(100000), MILLION(1000000);

    /** The bases per bucket. */
    public final int level;

    Granularity(int level) {
        this.level = level;
    }

    /** The buckets over {@code length} bases (the last one may be partial). */
    public int getBucketCount(int length) {
        // Rounds up: length 250 at HUNDRED gives 3; length 0 gives 0. length + level - 1 must fit
        // in an int.
        return (length + level - 1) / level;
    }

    /** The bucket start at or before the position. */
    public int floor(int position) {
        // floorMod keeps this right for negatives: floor(-5) at TEN is -10, floor(1234) at HUNDRED
        // is 1200.
        return position - Math.floorMod(position, level);
    }

    /** The bucket start at or after the position. */
    public int ceil(int position) {
        // ceil(1201) at HUNDRED is 1300; ceil(1200) stays 1200.
        return floor(position + level - 1);
    }
}

package com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/**
 * A stretch of a sequence, from the first position (included) to the last (excluded), 0-based.
 */
public interface Interval {

    Position getFirstPos();

    Position getLastPos();

    Region.Strand getStrand();

    /** The most residues the interval can span (its ends may be fuzzy). */
    default int getMaxLength() {
        // Uses the earliest start and the latest end. For example, a start of 3..5 and an end of
        // 10..12 give 9.
        return getLastPos().getMax() - getFirstPos().getMin();
    }
}

/*
 * Holds an interval whose two ends are exact positions, so each end's min and max match; equality
 * and hashing read only the start's min and the end's max, and equality also compares the strand.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval;

import java.io.Serializable;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/**
 * An interval with exact ends.
 */
public class SimpleInterval implements Interval, Serializable {

    private static final long serialVersionUID = 1L;

    private final Position first;
    private final Position last;
    private final Region.Strand strand;

    public SimpleInterval(int start, int end) {
        this(start, end, Region.STRAND_UNDEFINED);
    }

    public SimpleInterval(int start, int end, Region.Strand strand) {
        // Each end is a Position with min equal to max, which makes getMaxLength end minus start,
        // e.g. (3, 10) spans 7.
        this.first = new Position(start, start);
        this.last = new Position(end, end);
        this.strand = strand;
    }

    public Position getFirstPos() {
        return first;
    }

    public Position getLastPos() {
        return last;
    }

    public Region.Strand getStrand() {
        return strand;
    }

    public boolean equals(Object o) {
        if (!(o instanceof SimpleInterval)) {
            return false;
        }
        SimpleInterval other = (SimpleInterval) o;
        return first.getMin() == other.first.getMin() && last.getMax() == other.last.getMax()
                && strand == other.strand;
    }

    public int hashCode() {
        return first.getMin() * 31 + last.getMax();
    }

    public String toString() {
        // Prints the raw 0-based, end-excluded values, e.g. (3, 10) gives "3..10", whereas
        // Region.toUserString gives "4..10".
        return first.getMin() + ".." + last.getMax();
    }
}

/*
 * Keeps an ordered list of intervals and derives the region's ends, shifted copies and user-facing
 * text from it. The ends come from the first and last list entries, not from a minimum or maximum
 * over all intervals. Equality and hashing follow the interval list, so order matters.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.region;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Position;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;

/**
 * One or more intervals of a sequence (0-based, end excluded), e.g. a selection or where a
 * feature lies.
 */
public class Region implements Iterable<Interval>, Serializable {

    private static final long serialVersionUID = 1L;

    public enum Strand {
        UNDEFINED, PLUS, MINUS
    }

    public static final Strand STRAND_UNDEFINED = Strand.UNDEFINED;
    public static final Strand STRAND_PLUS = Strand.PLUS;
    public static final Strand STRAND_MINUS = Strand.MINUS;

    private final List<Interval> intervals;

    public Region(int start, int end) {
        this(new SimpleInterval(start, end));
    }

    public Region(Interval interval) {
        this(Collections.singletonList(interval));
    }

    public Region(List<Interval> intervals) {
        // Copies the given list, so later changes to the caller's list do not reach the region.
        this.intervals = new ArrayList<Interval>(intervals);
    }

    public int getIntervalCount() {
        return intervals.size();
    }

    public Interval getIntervalAt(int index) {
        return intervals.get(index);
    }

    public Iterator<Interval> getIntervalIterator() {
        // The unmodifiable wrapper makes remove on this iterator throw instead of changing the
        // region.
        return Collections.unmodifiableList(intervals).iterator();
    }

    public Iterator<Interval> iterator() {
        return getIntervalIterator();
    }

    /** The start of the first interval. */
    public Position getFirstPos() {
        // An empty region makes this throw IndexOutOfBoundsException, and getLastPos does the
        // same.
        return intervals.get(0).getFirstPos();
    }

    /** The end of the last interval. */
    public Position getLastPos() {
        return intervals.get(intervals.size() - 1).getLastPos();
    }

    /** The same region moved {@code shift} positions along the sequence. */
    public Region getShifted(int shift) {
        List<Interval> shifted = new ArrayList<Interval>();
        for (Interval i : intervals) {
            // Takes only the start's min and the end's max, so fuzzy ends become exact; e.g.
            // shifting [2, 8) by 5 gives [7, 13) with the same strand.
            shifted.add(new SimpleInterval(i.getFirstPos().getMin() + shift, i.getLastPos().getMax() + shift,
                    i.getStrand()));
        }
        return new Region(shifted);
    }

    /** The region as the user reads it: 1-based, ends included, e.g. "3..10" or "join(1..4,8..9)". */
    public String toUserString() {
        StringBuilder sb = new StringBuilder();
        for (Interval i : intervals) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            // Adding one turns the 0-based start into a 1-based one, while the excluded 0-based
            // end already equals the included 1-based end: [0, 4) prints 1..4.
            String text = (i.getFirstPos().getMin() + 1) + ".." + i.getLastPos().getMax();
            sb.append(i.getStrand() == STRAND_MINUS ? "complement(" + text + ")" : text);
        }
        // Only several intervals are wrapped, e.g. [0, 4) and [7, 9) give join(1..4,8..9); a
        // single minus-strand [2, 5) gives complement(3..5).
        return intervals.size() > 1 ? "join(" + sb + ")" : sb.toString();
    }

    public boolean equals(Object o) {
        return o instanceof Region && ((Region) o).intervals.equals(intervals);
    }

    public int hashCode() {
        return intervals.hashCode();
    }

    public String toString() {
        return toUserString();
    }
}

/*
 * An immutable value naming a span on one sequence by locator, start, end and strand. Because
 * equals and hashCode use the same four fields, instances work as hash keys. The three-argument
 * constructor fills in STRAND_UNDEFINED as the strand.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

public class SequenceLocation {
    public final SequenceLocator locator;
    public final int start;
    public final int end;
    public final Region.Strand strand;

    public SequenceLocation(SequenceLocator locator, int start, int end) {
        this(locator, start, end, Region.STRAND_UNDEFINED);
    }

    public SequenceLocation(SequenceLocator locator, int start, int end, Region.Strand strand) {
        this.locator = locator;
        this.start = start;
        this.end = end;
        this.strand = strand;
    }

    @Override
    public String toString() {
        return locator + "/" + start + "/" + end + "/" + strand;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SequenceLocation)) {
            return false;
        }

        SequenceLocation location = (SequenceLocation) o;
        // Strands are compared with ==, so equal locations must share the same Strand instance.
        return locator.equals(location.locator) &&
                start == location.start &&
                end == location.end &&
                strand == location.strand;
    }

    @Override
    public int hashCode() {
        // Each field is folded in with factor 31 from a seed of 19, so locations that differ only
        // in start or only in end usually get different hashes.
        int hashcode = 19;
        hashcode = hashcode * 31 + locator.hashCode();
        hashcode = hashcode * 31 + start;
        hashcode = hashcode * 31 + end;
        hashcode = hashcode * 31 + strand.hashCode();
        return hashcode;
    }
}

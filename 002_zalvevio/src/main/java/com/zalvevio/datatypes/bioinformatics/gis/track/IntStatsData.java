/*
 * Adds per-bucket int minimums and maximums to the shared length, granularity and means, together
 * with the overall minimum and maximum. The constructor derives the overall values from the bucket
 * arrays. Equality compares the shared state and both arrays. Serialization copies every field,
 * the derived extremes included, into an IntStatsDataValue, and restoreState reads them back
 * without recomputing.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import java.io.ObjectStreamException;
import java.util.Arrays;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.IntStatsDataValue;
import com.zalvevio.data.persistence.Resolvable;

/**
 * The minimum, mean and maximum of each bucket of a graph tracklet of ints, and over all.
 */
public class IntStatsData extends AbstractStatsData implements Replaceable {

    private static final long serialVersionUID = 1L;

    private int[] minimums;
    private int[] maximums;
    private int min;
    private int max;

    public static final Resolvable resolvable = new Resolvable() {
        public Class<?> getValueObjectClass() {
            return IntStatsDataValue.class;
        }

        public Replaceable getReplaceable() {
            return new IntStatsData();
        }
    };

    IntStatsData(int length, Granularity granularity, int[] minimums, double[] means, int[] maximums) {
        super(length, granularity, means);
        this.minimums = minimums;
        this.maximums = maximums;
        // Starts at the opposite extremes so the first bucket sets both. With no buckets, min
        // stays Integer.MAX_VALUE and max stays Integer.MIN_VALUE.
        min = Integer.MAX_VALUE;
        max = Integer.MIN_VALUE;
        // Loops over the length of minimums but also indexes maximums, so both arrays must have
        // the same number of buckets.
        for (int b = 0; b < minimums.length; b++) {
            min = Math.min(min, minimums[b]);
            max = Math.max(max, maximums[b]);
        }
    }

    private IntStatsData() {
    }

    public int[] getMinimums() {
        return minimums;
    }

    public int[] getMaximums() {
        return maximums;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    /** The finest granularity the statistics can serve. */
    public Granularity getCriticalGranularity() {
        return getGranularity();
    }

    public boolean equals(Object o) {
        if (!(o instanceof IntStatsData)) {
            return false;
        }
        IntStatsData that = (IntStatsData) o;
        return baseEquals(that) && Arrays.equals(minimums, that.minimums) && Arrays.equals(maximums, that.maximums);
    }

    public int hashCode() {
        // Combines the shared hash with the maximums. Objects that are equal have equal arrays, so
        // their hashes agree.
        return 31 * baseHashCode() + Arrays.hashCode(maximums);
    }

    public Object writeReplace() throws ObjectStreamException {
        IntStatsDataValue value = new IntStatsDataValue();
        writeBaseState(value);
        value.minimums = minimums;
        value.maximums = maximums;
        value.min = min;
        value.max = max;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        IntStatsDataValue value = (IntStatsDataValue) state;
        restoreBaseState(value);
        minimums = value.minimums;
        maximums = value.maximums;
        min = value.min;
        max = value.max;
    }
}

package com.zalvevio.datatypes.bioinformatics.gis.track;

import java.util.Arrays;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.data.bioinformatics.gis.track.StatsDataValue;

/**
 * The part of the bucket statistics of a graph tracklet common to doubles and ints: the length,
 * the bucket granularity and the mean of each bucket. Also holds a switch some tracklets test;
 * it stays false.
 */
public abstract class AbstractStatsData {

    static boolean skipChecks;

    private int length;
    private Granularity granularity;
    private double[] means;

    AbstractStatsData() {
    }

    AbstractStatsData(int length, Granularity granularity, double[] means) {
        this.length = length;
        this.granularity = granularity;
        this.means = means;
    }

    public int getLength() {
        return length;
    }

    public Granularity getGranularity() {
        return granularity;
    }

    public double[] getMeans() {
        return means;
    }

    /** The mean over all bases (the bucket means weighted by the bases in each bucket). */
    public double getMean() {
        double sum = 0;
        for (int b = 0; b < means.length; b++) {
            // The last bucket may be short: length 10 at level 4 weighs the means by 4, 4 and 2.
            sum += means[b] * (Math.min(length, (b + 1) * granularity.level) - b * granularity.level);
        }
        return length == 0 ? Double.NaN : sum / length;
    }

    boolean baseEquals(AbstractStatsData other) {
        return length == other.length && granularity == other.granularity && Arrays.equals(means, other.means);
    }

    int baseHashCode() {
        // Must agree with baseEquals, so it is built from the same three fields.
        return 31 * (31 * length + granularity.hashCode()) + Arrays.hashCode(means);
    }

    void writeBaseState(StatsDataValue value) {
        value.length = length;
        value.granularity = granularity;
        // The means array is shared with the stored value, not copied.
        value.means = means;
    }

    void restoreBaseState(StatsDataValue value) {
        length = value.length;
        granularity = value.granularity;
        // The stored array is taken as it is.
        means = value.means;
    }
}

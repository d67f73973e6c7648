/*
 * Keeps a running minimum, maximum and sum, and closes a bucket each time it has taken
 * granularity.level values. build closes a partly filled last bucket and checks that exactly the
 * expected number of values arrived. At level 10 with 25 values, the buckets take 10, 10 and 5
 * values, and the last mean divides by 5.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;

/**
 * Takes the int values of a tracklet in order and keeps the minimum, mean and maximum of each
 * bucket of the granularity (the int twin of {@link DoubleStatsCollector}).
 */
final class IntStatsAccumulator {

    private final int expectedCount;
    private final Granularity granularity;
    private final int[] bucketMin;
    private final int[] bucketMax;
    private final double[] bucketMean;
    private int count;
    private int bucket;
    private int inBucket;
    private int currentMin = Integer.MAX_VALUE;
    private int currentMax = Integer.MIN_VALUE;
    /**
     * A long, so summing a bucket of large ints does not overflow before the mean is taken.
     */
    private long currentSum;

    IntStatsAccumulator(int expectedCount, Granularity granularity) {
        this.expectedCount = expectedCount;
        this.granularity = granularity;
        int buckets = granularity.getBucketCount(expectedCount);
        bucketMin = new int[buckets];
        bucketMax = new int[buckets];
        bucketMean = new double[buckets];
    }

    void add(int value) {
        // Refuses any value past the declared count, which is the count the bucket arrays were
        // sized for.
        if (count == expectedCount) {
            throw new IllegalStateException("more than " + expectedCount + " values");
        }
        currentMin = Math.min(currentMin, value);
        currentMax = Math.max(currentMax, value);
        currentSum += value;
        count++;
        if (++inBucket == granularity.level) {
            closeBucket();
        }
    }

    private void closeBucket() {
        bucketMin[bucket] = currentMin;
        bucketMax[bucket] = currentMax;
        // Divides by inBucket rather than the level, so a short final bucket gets its true mean.
        bucketMean[bucket] = (double) currentSum / inBucket;
        currentMin = Integer.MAX_VALUE;
        currentMax = Integer.MIN_VALUE;
        currentSum = 0;
        inBucket = 0;
        bucket++;
    }

    IntStatsData build() {
        if (count != expectedCount) {
            throw new IllegalStateException(count + " values of " + expectedCount);
        }
        // Skipped when the count is a whole number of buckets, because the last add has already
        // closed that bucket.
        if (inBucket > 0) {
            closeBucket();
        }
        return new IntStatsData(expectedCount, granularity, bucketMin, bucketMean, bucketMax);
    }

    IntStatsData buildStats() {
        return build();
    }
}

/*
 * Reduces a fixed number of double samples into buckets, keeping each bucket's minimum, maximum
 * and mean. Each add folds a value into running min, max and sum for the open bucket, and closes
 * that bucket once it holds granularity.level samples. buildStats closes a last, partly filled
 * bucket and wraps the three per-bucket arrays in a DoubleStatsData. While ControlFlags2.flag is
 * false, calls must be exactly expectedCount adds followed by buildStats. An extra add, or
 * building early, throws IllegalStateException.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;

public final class DoubleStatsCollector
{
    private final int expectedCount;
    private final Granularity granularity;
    private final int bucketCount;
    private final double[] bucketMin;
    private final double[] bucketMax;
    private final double[] bucketMean;
    private int sampleCount;
    private int bucketIndex;
    private int bucketSampleCount;
    /**
     * Starts at positive infinity so the first sample of a bucket always replaces it; closeBucket
     * restores this start value for the next bucket.
     */
    private double currentMin = Double.POSITIVE_INFINITY;
    private double currentMax = Double.NEGATIVE_INFINITY;
    private double currentSum = 0;
    private static final String[] MESSAGES;

    /**
     * Builds the two IllegalStateException messages used by add and buildStats once, when the
     * class loads.
     */
    static
    {
        String[] messages = new String[2];
        messages[0] = decode("");
        messages[1] = decode("");
        MESSAGES = messages;
    }

    // Decodes an encoded message string with a rotating XOR key.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public DoubleStatsCollector(int expectedCount, Granularity granularity)
    {
        this.expectedCount = expectedCount;
        this.granularity = granularity;
        this.bucketCount = granularity.getBucketCount(expectedCount);
        // closeBucket fills one slot per closed bucket, in order, through bucketIndex.
        this.bucketMin = new double[bucketCount];
        this.bucketMean = new double[bucketCount];
        this.bucketMax = new double[bucketCount];
    }

    public void add(double value)
    {
    	boolean b = ControlFlags2.flag;
    	int a1 = sampleCount;
    	try
    	{
	    	// Rejects any add after expectedCount samples have been taken.
	    	if (!b
	    		&& a1 == expectedCount)
	    	{
	    		throw new IllegalStateException(MESSAGES[0]);
	    	}
    	}
    	catch (IllegalStateException iex)
    	{
    		throw iex;
    	}
    	if (!b)
    	{
	    	double a2 = value;
	    	double a3 = currentMin;
	    	try
	    	{
		    	if (a2 < a3)
		    	{
		    		currentMin = value;
		    	}
	    	}
	    	catch (IllegalStateException iex)
	    	{
	    		throw iex;
	    	}
	    	a2 = currentMax;
	    	a3 = value;
	    	try
	    	{
		    	if (a2 < a3)
		    	{
		    		currentMax = value;
		    	}
	    	}
	    	catch (IllegalStateException iex)
	    	{
	    		throw iex;
	    	}
	    	currentSum += value;
	        bucketSampleCount++;
	        sampleCount++;
	        // From here a1 holds the open bucket's sample count, so the check below closes the
	        // bucket exactly when it reaches granularity.level. With level 4, the fourth add
	        // closes bucket 0 and the eighth closes bucket 1.
	        a1 = bucketSampleCount;
    	}
        try
        {
	        if (a1 == granularity.level)
	        {
	            closeBucket();
	        }
        }
    	catch (IllegalStateException iex)
    	{
    		throw iex;
    	}
    }

    private void closeBucket()
    {
        bucketMin[bucketIndex] = currentMin;
        bucketMax[bucketIndex] = currentMax;
        // bucketSampleCount is positive on every shown call path, because a bucket closes only
        // after at least one add.
        bucketMean[bucketIndex] = currentSum / bucketSampleCount;
        currentMin = Double.POSITIVE_INFINITY;
        currentMax = Double.NEGATIVE_INFINITY;
        currentSum = 0;
        bucketSampleCount = 0;
        // Moves on so the next bucket writes the following slot, after all running values are
        // reset.
        bucketIndex++;
    }

    public DoubleStatsData buildStats()
    {
    	boolean b = ControlFlags2.flag;
    	int i1;
    	int i2;
    	try
    	{
	    	i1 = sampleCount;
	    	i2 = expectedCount;
	    	// Requires exactly expectedCount adds before building.
	    	if (!b
	    		&& i1 != i2)
	    	{
	    		throw new IllegalStateException(MESSAGES[1]);
	    	}
    	}
    	catch (IllegalStateException iex)
    	{
    		throw iex;
    	}
    	if (!b)
    	{
    		i1 = 0;
    		// A nonzero remainder means samples are still sitting in an open bucket. With
    		// expectedCount 10 and level 4, buckets close after samples 4 and 8, and the remainder
    		// 2 makes this call close a third bucket with mean sum/2.
    		i2 = expectedCount % granularity.level;
    	}
    	try
    	{
        	if (i1 < i2)
        	{
        		closeBucket();
        	}
    	}
    	catch (IllegalStateException iex)
    	{
    		throw iex;
    	}
        return new DoubleStatsData(expectedCount, granularity, bucketMin, bucketMean, bucketMax);
    }

}

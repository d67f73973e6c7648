/*
 * Turns scattered alignments into per-position coverage depth across windowSize positions and
 * feeds one depth per position, in position order, to an IntStatsAccumulator. put first moves the
 * flush point to the alignment's start, then adds 1 for every position covered by each child
 * alignment in a sliding array. advanceTo moves counts below a target into the stats builder and
 * gives uncovered positions a depth of 0. buildStats flushes up to windowSize before building the
 * statistics.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.sliding.DefaultSlidingIntArray;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.sliding.SlidingIntArray;

class IntCoverageAccumulator implements Target<ScatteredLocalAlignment>
{
    private final SlidingIntArray coverage;
    private final int windowSize;
    /**
     * First coordinate whose depth has not yet been passed to statsBuilder.
     */
    private int position = 0;
    private final IntStatsAccumulator statsBuilder;

    IntCoverageAccumulator(final int windowSize, final Granularity granularity)
    {
        this.windowSize = windowSize;
        statsBuilder = new IntStatsAccumulator(windowSize, granularity);
        coverage = new DefaultSlidingIntArray();
    }

    public void put(final ScatteredLocalAlignment sparse)
    {
        boolean b = ControlFlags2.flag;
        advanceTo(sparse.getMainStartPosition());
        for (int i = 0; i < sparse.getChildLocalAlignmentCount(); i++)
        {
            BasicLocalAlignment alignment = sparse.getChildLocalAlignment(i);
            // addRange loops while i < end, so each child alignment covers start up to but not
            // including end.
            addRange(alignment.getMainStartPosition(), alignment.getMainEndPosition());
            if (b)
            {
            	break;
            }
        }
    }

    void addRange(int start, int end)
    {
    	boolean b = ControlFlags2.flag;
        for (int i = start; i < end; i++) 
        {
            coverage.add(i, 1);
            if (b)
            {
            	break;
            }
        }
    }


    // Flushes the coverage up to the target position, but only once the window end
    // is reached or at least 1024 positions have accumulated.
    void advanceTo(int targetPosition)
    {
    	boolean b = ControlFlags2.flag;
    	int a1 = position;
    	int a2 = targetPosition;
    	if (!b)
    	{
    		// Nothing to flush when already at the target.
    		if (a1 == a2)
    		{
    			return;
    		}
    		a1 = targetPosition;
    		a2 = windowSize;
    	}
    	if (b
    		|| a1 < a2)
    	{
    		if (!b)
    		{
	    		a1 = targetPosition;
	    		// With position 0 and windowSize 10000, a target of 500 returns early because 500
	    		// < 1024, while a target of 1500 flushes.
	    		a2 = position + 1024;
    		}
	    	if (a1 < a2)
	    	{
	    		return;
	    	}
    	}
        int[] toWindow = (int[]) coverage.dropUntil(targetPosition, null);
        for (int w : toWindow)
        {
            if (b)
            {
            	break;
            }
            statsBuilder.add(w);
        }
        // Positions past the returned counts had no coverage recorded and are given depth 0, so
        // statsBuilder gets one value for each position up to targetPosition.
        for (int i = position + toWindow.length; i < targetPosition; i++)
        {
            statsBuilder.add(0);
            if (b)
            {
            	return;
            }
        }
        position = targetPosition;
    }

    IntStatsData buildStats()
    {
        // Flushing to windowSize passes the remaining depths, zero-padded to the window end,
        // before building.
        advanceTo(windowSize);
        return statsBuilder.buildStats();
    }
}

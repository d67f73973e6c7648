package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.process.Activity;

/**
 * The per-base values of a graph track.
 */
public interface BaseGraphTrackSession extends TrackSession<double[]> {

    /** The least and greatest value if known without reading the data, else null. */
    DoubleDouble getMinMaxIfKnown();

    /**
     * Works the extremes out when they are not known; declared to throw InterruptedException.
     */
    DoubleDouble getMinMax(Activity activity) throws InterruptedException;

    String getValueFormatString();

    /**
     * The values from start to end (excluded), returned rather than handed to a handler.
     */
    double[] getData(int start, int end, Activity activity) throws InterruptedException;
}

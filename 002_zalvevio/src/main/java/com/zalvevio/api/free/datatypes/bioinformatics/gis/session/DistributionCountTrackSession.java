package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

/**
 * A session giving, per bucket, the count of each symbol of an alphabet (e.g. base composition).
 */
public interface DistributionCountTrackSession extends TrackSession<int[][]> {

    /** The greatest sum of the counts of a bucket if known without reading the data, else null. */
    Integer getMaxCountSumIfKnown();

    /**
     * Works the greatest sum out when it is not known; may be interrupted.
     */
    int getMaxCountSum(Activity activity) throws InterruptedException;

    /**
     * The alphabet whose symbols are counted.
     */
    Alphabet getAlphabet();
}

package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;

/**
 * The cut sites chosen in the vector: from the cut in one strand to the cut in the other (the
 * overhang), on the strand of the enzyme's site. Null for a cut at an end of the vector.
 */
public class CutSiteIntervalModel {

    private final Interval startInterval;
    private final Interval endInterval;

    public CutSiteIntervalModel(Interval startInterval, Interval endInterval) {
        this.startInterval = startInterval;
        this.endInterval = endInterval;
    }

    /** @throws PersistenceException when the sites cannot be read from the stored vector */
    public Interval getStartInterval() throws PersistenceException {
        // The interval given to the constructor, null for a cut at an end. The exception is
        // declared for callers; this method never throws it.
        return startInterval;
    }

    /** @throws PersistenceException when the sites cannot be read from the stored vector */
    public Interval getEndInterval() throws PersistenceException {
        return endInterval;
    }
}

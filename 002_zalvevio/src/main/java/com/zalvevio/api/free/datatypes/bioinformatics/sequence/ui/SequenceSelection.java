package com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/**
 * The selected part of a sequence: intervals, the last of which is the one being changed, and
 * the active position. Changes fire a selection event on the sequence.
 */
public interface SequenceSelection {

    /** The selected region, or null when nothing is selected. */
    Region getRegion();

    /**
     * Replaces the whole selection with the intervals of the region.
     */
    void setRegion(Region region);

    /** Adds the intervals of a region (nothing for null). */
    void addRegion(Region region);

    /**
     * Leaves nothing selected, so getRegion then gives null.
     */
    void clear();

    /** Makes an already selected interval the last one. */
    void makeLastInterval(Interval interval);

    /** Replaces the last interval (adds it when nothing is selected). */
    void setLastInterval(Interval interval);

    /** Moves the end of the last interval by {@code step} positions, within the sequence. */
    void moveLastInterval(int step);

    /**
     * The position and direction of the end being moved.
     */
    RenderPosition getActivePosition();

    /**
     * Sets the active end and its direction.
     */
    void setActivePosition(RenderPosition position);
}

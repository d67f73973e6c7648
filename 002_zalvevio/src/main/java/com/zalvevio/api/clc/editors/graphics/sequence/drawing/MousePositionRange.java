/*
 * Holds an inclusive range of positions in the sequence named by locator and tests whether an
 * interval starts or ends inside it.
 */
package com.zalvevio.api.clc.editors.graphics.sequence.drawing;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;

/**
 * The positions (between residues) close enough to the mouse to be grabbed, in one sequence.
 */
public class MousePositionRange {

    public final SequenceLocator locator;
    private final int min;
    private final int max;

    public MousePositionRange(SequenceLocator locator, int min, int max) {
        this.locator = locator;
        this.min = min;
        this.max = max;
    }

    /**
     * Uses the lower bound of the interval's first position; with min 3 and max 5, a first
     * position of 5 is inside.
     */
    public boolean containsFirstPosition(Interval interval) {
        int first = interval.getFirstPos().getMin();
        return min <= first && first <= max;
    }

    public boolean containsLastPosition(Interval interval) {
        int last = interval.getLastPos().getMax();
        return min <= last && last <= max;
    }
}

package com.zalvevio.plugins.editors.graphics.sequence;

/**
 * The two ends of a selection being made.
 */
public class SequenceSelectionRange {

    /**
     * Stored as given; the constructor does not order the two ends.
     */
    public final SequenceLocation start;
    public final SequenceLocation end;

    public SequenceSelectionRange(SequenceLocation start, SequenceLocation end) {
        this.start = start;
        this.end = end;
    }
}

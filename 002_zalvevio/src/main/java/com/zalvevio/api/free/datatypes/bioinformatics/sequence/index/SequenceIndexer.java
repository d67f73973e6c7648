/*
 * Indexes a view that shows a single sequence: the count is always one, every index gives the
 * shared LOCATOR, and every locator gives the held sequence.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * The indexer of a view of one sequence, found by {@link #LOCATOR}.
 */
public class SequenceIndexer implements MultiIndexer {

    public static final SequenceLocator LOCATOR = new IndexSequenceLocator(0);

    private final Sequence sequence;

    public SequenceIndexer(Sequence sequence) {
        this.sequence = sequence;
    }

    public int getSequenceCount() {
        return 1;
    }

    public SequenceLocator getSequenceLocator(int index) {
        return LOCATOR;
    }

    public Sequence getSequence(SequenceLocator locator) {
        return sequence;
    }

    public SequenceLocator getSequenceLocator(Sequence s) {
        // Compares by identity, so an equal but distinct sequence object gets null.
        return s == sequence ? LOCATOR : null;
    }
}

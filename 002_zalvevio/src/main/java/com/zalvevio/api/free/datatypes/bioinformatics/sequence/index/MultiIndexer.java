package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * The sequences a view shows, each found by a {@link SequenceLocator}.
 */
public interface MultiIndexer {

    int getSequenceCount();

    /** The locator of the sequence at {@code index} of the view. */
    SequenceLocator getSequenceLocator(int index);

    /**
     * A locator must come from the same indexer. SequenceListIndexer casts it to
     * IndexSequenceLocator.
     */
    Sequence getSequence(SequenceLocator locator);

    /** The locator of a sequence of the view, or null. */
    SequenceLocator getSequenceLocator(Sequence sequence);
}

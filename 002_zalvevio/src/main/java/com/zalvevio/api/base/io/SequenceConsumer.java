package com.zalvevio.api.base.io;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * Takes the sequences a reader makes, one by one.
 */
public interface SequenceConsumer {

    /**
     * Called once per sequence, in the order the reader makes them.
     */
    void consume(Sequence sequence);
}

package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

/**
 * Names one sequence among those a view shows; {@link MultiIndexer} turns it into the sequence.
 */
public interface SequenceLocator {
}

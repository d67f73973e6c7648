package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import java.util.List;

/**
 * A data object holding sequences (e.g. the reads of a read mapping), which can be read without
 * making each a full sequence object.
 */
public interface BasicSequenceContainer extends BasicSequenceAccessible {

    /**
     * The held sequences as basic sequences, without full sequence objects.
     */
    List<BasicSequence> getBasicSequences();

    /** Whether the held sequence must be handed out as a full sequence object. */
    boolean alwaysSequence(BasicSequence sequence);

    /** The held sequence with that id, or null. */
    Sequence getContainedObjectById(String id);
}

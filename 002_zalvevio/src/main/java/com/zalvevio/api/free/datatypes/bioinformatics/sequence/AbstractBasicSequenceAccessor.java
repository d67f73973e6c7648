package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

/**
 * An accessor whose sequences are all single (groups of one), with the shared group objects its
 * iterators fill.
 */
public abstract class AbstractBasicSequenceAccessor implements BasicSequenceAccessor {

    /**
     * Shared by all iterators of this accessor, which fill them in place.
     */
    public final BasicSequenceGroup PAIR = new BasicSequenceGroup(2);
    public final BasicSequenceGroup SINGLETON = new BasicSequenceGroup(1);

    public long getGroupedBasicSequenceCount(SequenceType type, int groupSize) {
        // Sequences here are single, so only groups of one exist: size 1 gives the full count,
        // size 2 gives 0.
        return groupSize == 1 ? getBasicSequenceCount(type) : 0L;
    }
}

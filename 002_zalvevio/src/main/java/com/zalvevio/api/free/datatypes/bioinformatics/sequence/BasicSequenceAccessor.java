package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import java.util.Iterator;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;

/**
 * Reads the sequences of a container, one by one or in groups (e.g. read pairs).
 */
public interface BasicSequenceAccessor {

    /** A group of sequences read together; iterators may hand out the same object each time. */
    class BasicSequenceGroup {
        /**
         * The array length is fixed when the group is made.
         */
        public final BasicSequence[] elements;
        /**
         * Public and mutable, so an iterator can fill the same group again for the next read.
         */
        public int sequenceCount;
        public ReadGroup readGroup;

        public BasicSequenceGroup(int size) {
            elements = new BasicSequence[size];
        }
    }

    /**
     * The holder these sequences are read from.
     */
    BasicSequenceAccessible getBasicSequenceAccessible();

    long getBasicSequenceCount(SequenceType type);

    Iterator<BasicSequence> getBasicSequenceIterator(SequenceType type);

    Iterator<Sequence> getSequenceIterator(SequenceType type);

    /** The number of groups of {@code groupSize} sequences. */
    long getGroupedBasicSequenceCount(SequenceType type, int groupSize);

    /**
     * A group may be the same object on each next, so copy what must outlive the next call.
     */
    Iterator<BasicSequenceGroup> getGroupedBasicSequenceIterator(SequenceType type);
}

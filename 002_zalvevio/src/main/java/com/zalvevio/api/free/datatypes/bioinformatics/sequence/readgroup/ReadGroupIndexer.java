package com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup;

/**
 * Numbers read groups from 1; 0 stands for no read group.
 */
public interface ReadGroupIndexer {

    boolean indexes(ReadGroup readGroup);

    int indexOf(ReadGroup readGroup);

    ReadGroup getReadGroup(int index);
}

package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

import java.util.List;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * An ordered list of sequences of one kind (nucleotide or protein) held as one object.
 */
public interface SequenceList extends ClcObject, BasicSequenceAccessible {

    int size();

    /**
     * SequenceListIndexer locates sequences by this index, so reordering changes what a locator
     * refers to.
     */
    Sequence getSequence(int index);

    /** Adds the sequences among the objects (copies of them when they are held elsewhere). */
    void addClcObjects(List<? extends ClcObject> objects);

    /** The sequence last worked on in the list's view, or null. */
    Sequence getActiveSequence();

    void setActiveSequence(Sequence sequence);

    SequenceListStatistics getStatistics();
}

/*
 * Presents a single sequence through the sequence-accessor interface, so code that reads
 * annotation types from a set of sequences, here the structure view's visibility model, sees
 * exactly this one sequence; listeners are handed straight to the sequence.
 */
package com.zalvevio.plugins.editors.structural;

import java.util.Collections;
import java.util.Iterator;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.AbstractBasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;

/**
 * The sequence a structure view shows, as the sequences the side panel reads its annotation
 * types from.
 */
class StructureSequences implements BasicSequenceAccessible {

    private final Sequence sequence;

    StructureSequences(Sequence sequence) {
        this.sequence = sequence;
    }

    public BasicSequenceAccessor getBasicSequenceAccessor() {
        // A new accessor is made on each call; each of its methods ignores the type argument and
        // answers for the one sequence.
        return new AbstractBasicSequenceAccessor() {
            public BasicSequenceAccessible getBasicSequenceAccessible() {
                return StructureSequences.this;
            }

            // The count is 1 whatever type is asked for.
            public long getBasicSequenceCount(SequenceType type) {
                return 1;
            }

            public Iterator<BasicSequence> getBasicSequenceIterator(SequenceType type) {
                return Collections.<BasicSequence>singletonList(sequence).iterator();
            }

            public Iterator<Sequence> getSequenceIterator(SequenceType type) {
                return Collections.singletonList(sequence).iterator();
            }

            public Iterator<BasicSequenceGroup> getGroupedBasicSequenceIterator(SequenceType type) {
                // Fills the group SINGLETON with this sequence and a count of 1, then hands it
                // back as a one-item iterator.
                SINGLETON.elements[0] = sequence;
                SINGLETON.sequenceCount = 1;
                return Collections.singletonList(SINGLETON).iterator();
            }
        };
    }

    /**
     * Listeners go straight onto the sequence, so they hear its changes.
     */
    public void addListener(ObjectListener listener) {
        sequence.addListener(listener);
    }

    public void removeListener(ObjectListener listener) {
        sequence.removeListener(listener);
    }
}

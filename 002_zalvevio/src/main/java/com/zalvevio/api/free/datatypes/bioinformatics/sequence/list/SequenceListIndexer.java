/*
 * Maps between a sequence list and locators that carry a list index: index n gives a new locator
 * for n, a locator is read back through its index, and a sequence is found by scanning the list.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;

/**
 * The indexer of a view of a sequence list: a sequence is located by its index in the list.
 */
public class SequenceListIndexer implements MultiIndexer {

    private final SequenceList list;

    public SequenceListIndexer(SequenceList list) {
        this.list = list;
    }

    public int getSequenceCount() {
        return list.size();
    }

    public SequenceLocator getSequenceLocator(int index) {
        return new IndexSequenceLocator(index);
    }

    public Sequence getSequence(SequenceLocator locator) {
        // Casts the locator, so only index-carrying locators work here; any other kind throws
        // ClassCastException.
        return list.getSequence(((IndexSequenceLocator) locator).index);
    }

    public SequenceLocator getSequenceLocator(Sequence sequence) {
        // Linear scan by identity; the first matching index wins, and a sequence not in the list
        // gives null.
        for (int i = 0; i < list.size(); i++) {
            if (list.getSequence(i) == sequence) {
                return new IndexSequenceLocator(i);
            }
        }
        return null;
    }
}

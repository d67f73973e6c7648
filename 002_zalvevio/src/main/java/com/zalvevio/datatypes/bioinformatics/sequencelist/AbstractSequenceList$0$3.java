/*
 * Gives each basic sequence of the accessor as a one-element group. Each next call writes the
 * sequence and the list's read group into the shared SINGLETON object and returns it, so callers
 * must read a group before asking for the next one.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;

import java.util.Iterator;

class AbstractSequenceList$0$3
        implements
            Iterator<BasicSequenceAccessor.BasicSequenceGroup> {
    final Iterator<BasicSequence> iterator;
    final AbstractSequenceList$0 outer;

    AbstractSequenceList$0$3( AbstractSequenceList$0 accessor ) {
        this.outer = accessor;
        this.iterator = accessor.sequences.iterator();
    }

    public boolean hasNext() {
        return this.iterator.hasNext();
    }

    public BasicSequenceAccessor.BasicSequenceGroup next() {
        // SINGLETON is reused on every call, so its count is set here each time rather than once.
        this.outer.SINGLETON.sequenceCount = 1;

        this.outer.SINGLETON.elements[0] = this.iterator.next();

        this.outer.SINGLETON.readGroup = this.outer.list.readGroup;
        return this.outer.SINGLETON;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}

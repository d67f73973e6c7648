/*
 * Groups the accessor's basic sequences two at a time as pairs. The accessor only chooses this
 * iterator when the list passes the paired-list check. Each next call takes two consecutive
 * sequences and writes them into the one shared PAIR group, so a group returned earlier is
 * overwritten by the next call.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;

import java.util.Iterator;

class AbstractSequenceList$0$2
		implements
			Iterator<BasicSequenceAccessor.BasicSequenceGroup> {
	final Iterator<BasicSequence> iterator;
	final AbstractSequenceList$0 outer;

	AbstractSequenceList$0$2(AbstractSequenceList$0 accessor) {
		this.outer = accessor;
		this.iterator = accessor.sequences.iterator();
	}

	public boolean hasNext() {
		return this.iterator.hasNext();
	}

	public BasicSequenceAccessor.BasicSequenceGroup next() {
		// PAIR is shared by every call, so its count, elements and read group are all rewritten
		// each time rather than only the changed fields.
		this.outer.PAIR.sequenceCount = 2;

		// The first element is taken before the second, so each pair is two neighbouring sequences
		// in list order, such as elements 0 and 1, then 2 and 3.
		this.outer.PAIR.elements[0] = this.iterator.next();

		this.outer.PAIR.elements[1] = this.iterator.next();

		this.outer.PAIR.readGroup = this.outer.list.readGroup;
		return this.outer.PAIR;
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}
}

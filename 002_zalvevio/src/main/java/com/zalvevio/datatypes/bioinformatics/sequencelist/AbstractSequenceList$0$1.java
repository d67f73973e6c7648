/*
 * Iterates over the accessor's checked-out basic sequences and turns each one into a Sequence
 * through the owning list's asSequence, passing the zero-based position of that element.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.util.Iterator;

class AbstractSequenceList$0$1 implements Iterator<Sequence> {
	private Iterator<BasicSequence> iterator;
	private int index;
	final AbstractSequenceList$0 outer;

	AbstractSequenceList$0$1(AbstractSequenceList$0 accessor) {
		this.outer = accessor;
		this.iterator = accessor.sequences.iterator();
		this.index = 0;
	}

	public boolean hasNext() {
		return this.iterator.hasNext();
	}

	public Sequence next() {
		// The index is taken before it is incremented, so the first sequence gets 0, the second 1,
		// and so on.
		return this.outer.list.asSequence(this.iterator.next(),
				this.index++);
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}
}

/*
 * Gives sequence access to an AbstractSequenceList through one IoList checked out when the
 * accessor is built. Counts and plain iterators come straight from that list, and the SequenceType
 * argument is ignored. getSequenceIterator wraps each element as a Sequence with its position. For
 * grouped access, the accessor checks on each call whether the list is a valid paired list. If it
 * is, pairs come from the pair iterator; if not, it uses the singleton iterator for groups and the
 * inherited count.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.AbstractBasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.paired.PairedSequenceListTools;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;

import java.util.Iterator;

class AbstractSequenceList$0 extends AbstractBasicSequenceAccessor {
	/**
	 * Checked out once in the constructor and shared by every iterator this accessor creates.
	 */
	final IoList<BasicSequence> sequences;
	final AbstractSequenceList list;

	AbstractSequenceList$0(AbstractSequenceList list) {
		this.list = list;

		this.sequences = this.list.checkOutList();
	}

	public BasicSequenceAccessible getBasicSequenceAccessible() {
		return this.list;
	}

	public long getBasicSequenceCount(SequenceType type) {
		return this.sequences.size();
	}

	public Iterator<BasicSequence> getBasicSequenceIterator(SequenceType type) {
		return this.sequences.iterator();
	}

	public Iterator<Sequence> getSequenceIterator(SequenceType type) {
		return new AbstractSequenceList$0$1(
				this);
	}

	@Override
	public long getGroupedBasicSequenceCount(SequenceType type, int groupSize) {
		// The paired check is repeated on each call, not cached, so the answer follows the list's
		// current state.
		if (isPairedList()) {
			if (groupSize == 2)
				return this.sequences.size() / 2;
			return 0L;
		}
		return super.getGroupedBasicSequenceCount(type, groupSize);
	}

	public Iterator<BasicSequenceAccessor.BasicSequenceGroup> getGroupedBasicSequenceIterator(
			SequenceType type) {
		// The same paired check decides between two-element and one-element groups, which keeps
		// this iterator in line with getGroupedBasicSequenceCount.
		if (isPairedList()) {
			return new AbstractSequenceList$0$2(
					this);
		}
		return new AbstractSequenceList$0$3(
				this);
	}

	private boolean isPairedList() {
		return PairedSequenceListTools.isValidPairedSequenceList(this.list);
	}
}

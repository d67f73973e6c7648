package com.zalvevio.data.bioinformatics.sequencecluster;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.data.ClcObjectValue;

/**
 * The stored form of a sequence cluster (contig): the main sequence, the layout, the statistics,
 * the read groups, and the matches held by the lazy reference of that unique id, written after the fields.
 */
public class LazySequenceClusterValue extends ClcObjectValue {

	private static final long serialVersionUID = 1L;

	public Object mainSequence;
	public String matchesUniqueId;
	public Object statistics;
	public List<ReadGroup> readGroups;
	public Object globalAlignment;

	private void writeObject(ObjectOutputStream out) throws IOException {
		// The fields go first, then the matches; readObject must read them back in the same order.
		out.defaultWriteObject();
		out.writeObject(LazyReference.contentsOf(matchesUniqueId));
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// matchesUniqueId is known only after defaultReadObject, so it has to come first.
		LazyReference.putStored(matchesUniqueId, in.readObject());
	}
}

package com.zalvevio.data.bioinformatics.sequencecluster;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.data.ClcObjectValue;

/**
 * The stored form of a read mapping. The matches and the global alignment are held by lazy
 * references, named by their unique ids; their contents are written after the fields and handed
 * back to the references when read.
 */
public class MatchListValue extends ClcObjectValue {

	private static final long serialVersionUID = 1L;

	public String matchesUniqueId;
	public String globalAlignmentUniqueId;
	/**
	 * Stored next to the unique ids as plain ints; they read back as 0 from streams that lack
	 * them.
	 */
	public int matchesId;
	public int globalAlignmentId;
	public int mainSequenceLength;
	public Object statistics;
	public List<ReadGroup> readGroups;

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		// The matches are written before the global alignment; readObject reads the two in this
		// order.
		out.writeObject(LazyReference.contentsOf(matchesUniqueId));
		out.writeObject(LazyReference.contentsOf(globalAlignmentUniqueId));
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Both ids come from defaultReadObject, so the contents can only be handed over after it.
		LazyReference.putStored(matchesUniqueId, in.readObject());
		LazyReference.putStored(globalAlignmentUniqueId, in.readObject());
	}
}

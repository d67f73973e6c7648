package com.zalvevio.data.bioinformatics.sequencecluster.table;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.data.ClcObjectValue;

/**
 * The stored form of a cluster list: its statistics, and the clusters held by the lazy reference
 * of that unique id, written after the fields.
 */
public class SequenceClusterListImplValue extends ClcObjectValue {

	private static final long serialVersionUID = 1L;

	public String clustersUniqueId;
	public int clustersId;
	public Object statistics;

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		// The fields go first, then the clusters; readObject must keep the same order.
		out.writeObject(LazyReference.contentsOf(clustersUniqueId));
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// clustersUniqueId is set by defaultReadObject, so it is known before the clusters are
		// handed over.
		LazyReference.putStored(clustersUniqueId, in.readObject());
	}
}

package com.zalvevio.data.bioinformatics.sequencecluster.table;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Map;

import com.zalvevio.data.persistence.ResolverRegistry;

/**
 * The stored form of the statistics of a cluster list: a digest of each cluster, per block.
 */
public class SequenceClusterListStatisticsImplValue implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean isDeNovo;
	/**
	 * Generics are erased, so a raw Map gives the same stored form.
	 */
	@SuppressWarnings("rawtypes")
	public Map clusterDigests;

	/** Read back inside another value, it becomes its statistics again. */
	protected Object readResolve() throws ObjectStreamException {
		// Whatever the registry returns takes this value's place in the object graph that is read.
		return ResolverRegistry.resolve(this);
	}
}

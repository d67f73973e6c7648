package com.zalvevio.data.bioinformatics.sequencecluster;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Map;

import com.zalvevio.data.persistence.ResolverRegistry;

/**
 * The stored form of the match and pair counts of a list of clusters, per block.
 */
public class AssemblySequenceClusterIoListStatisticsValue implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Long values, so counts beyond the int range still fit.
	 */
	public Map<String, Long> blockMatchCounts;
	public Map<String, Long> blockPairedEndCounts;

	/** Read back inside another value, it becomes its statistics again. */
	protected Object readResolve() throws ObjectStreamException {
		// Whatever the registry returns takes this value's place in the object graph that is read.
		return ResolverRegistry.resolve(this);
	}
}

package com.zalvevio.data.bioinformatics.sequencecluster;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Map;
import java.util.Set;

import com.zalvevio.data.persistence.ResolverRegistry;

/**
 * The stored form of the statistics of a read mapping, per block of matches.
 */
public class DefaultSequenceClusterStatisticsValue2 implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The counts are Integer here, whereas AssemblySequenceClusterIoListStatisticsValue uses Long.
	 */
	public Map<String, Integer> blockPairedEndCount;
	public Map<String, Set<Object>> blockAnnotationKeys;
	public Map<String, Set<String>> blockFeatureTypes;

	/** Read back inside another value, it becomes its statistics again. */
	protected Object readResolve() throws ObjectStreamException {
		// Whatever the registry returns takes this value's place in the object graph that is read.
		return ResolverRegistry.resolve(this);
	}
}

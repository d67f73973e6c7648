package com.zalvevio.data.bioinformatics.sequencecluster;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Map;

import com.zalvevio.data.persistence.ResolverRegistry;

/**
 * The old stored form of the statistics of a read mapping (feature types only).
 */
public class DefaultSequenceClusterStatisticsValue implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Generics are erased, so declaring type parameters would not change the stored form.
	 */
	@SuppressWarnings("rawtypes")
	public Map blockFeatureTypes;

	/** Read back inside another value, it becomes its statistics again. */
	protected Object readResolve() throws ObjectStreamException {
		// Whatever the registry returns takes this value's place in the object graph that is read.
		return ResolverRegistry.resolve(this);
	}
}

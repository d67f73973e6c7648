package com.zalvevio.data.bioinformatics.sequencecluster.graph;

import java.io.ObjectStreamException;
import java.io.Serializable;

import com.zalvevio.data.persistence.ResolverRegistry;

/**
 * The stored fields common to the graphs over read mappings.
 */
public abstract class AbstractSequenceClusterGraphValue implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Read back inside another value, it becomes its graph again. */
	protected Object readResolve() throws ObjectStreamException {
		// Because it is protected, subclass values such as CounterSequenceClusterGraphValue also
		// resolve here.
		return ResolverRegistry.resolve(this);
	}
}

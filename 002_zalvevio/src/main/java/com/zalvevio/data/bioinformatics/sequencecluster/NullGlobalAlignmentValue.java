package com.zalvevio.data.bioinformatics.sequencecluster;

import java.io.ObjectStreamException;
import java.io.Serializable;

import com.zalvevio.data.persistence.ResolverRegistry;

/**
 * The stored form of the placeholder global alignment; it has no fields.
 */
public class NullGlobalAlignmentValue implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Read back inside another value, it becomes the placeholder again. */
	protected Object readResolve() throws ObjectStreamException {
		// With no fields, only the registry decides what comes back for this value.
		return ResolverRegistry.resolve(this);
	}
}

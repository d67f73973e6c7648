package com.zalvevio.data;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.List;

import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.data.persistence.ResolverRegistry;

/**
 * The stored fields every data object has; the value classes of the objects extend it.
 */
public class ClcObjectValue implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public List<HistoryEntry> history;

	/** A value read back as part of another value becomes its object again. */
	protected Object readResolve() throws ObjectStreamException {
		// Because it is protected, serialization also calls it for every subclass; whatever the
		// registry returns replaces the value.
		return ResolverRegistry.resolve(this);
	}
}

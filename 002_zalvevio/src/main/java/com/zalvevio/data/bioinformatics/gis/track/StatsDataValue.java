package com.zalvevio.data.bioinformatics.gis.track;

import java.io.ObjectStreamException;
import java.io.Serializable;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.data.persistence.ResolverRegistry;

/**
 * The stored fields of the bucket statistics of a graph tracklet.
 */
public class StatsDataValue implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The length is stored as it is and is not worked out again from the arrays on reading.
	 */
	public int length;
	public Granularity granularity;
	public double[] means;

	/** Read back inside another value, it becomes its statistics again. */
	protected Object readResolve() throws ObjectStreamException {
		// Because it is protected, it also runs for the Double and Int subclasses when they are
		// read back.
		return ResolverRegistry.resolve(this);
	}
}

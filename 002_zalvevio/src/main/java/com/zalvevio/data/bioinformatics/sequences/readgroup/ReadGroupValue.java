package com.zalvevio.data.bioinformatics.sequences.readgroup;

import java.io.ObjectStreamException;
import java.io.Serializable;

import com.zalvevio.data.persistence.ResolverRegistry;

/**
 * The stored form of a read group.
 */
public class ReadGroupValue implements Serializable {

	private static final long serialVersionUID = 1L;

	public String readGroupId;
	/**
	 * Stored as strings, so the enum classes are not part of the stored form.
	 */
	public String platformEnum;
	public String sample;
	public String readOrientationEnum;
	/**
	 * Boxed Integer values, so each of them may be null.
	 */
	public Integer predictedMedianInsertSize;
	public Integer minDistance;
	public Integer maxDistance;

	/** Read back inside another value, it becomes its read group again. */
	protected Object readResolve() throws ObjectStreamException {
		return ResolverRegistry.resolve(this);
	}
}

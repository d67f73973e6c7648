package com.zalvevio.data.bioinformatics.sequences.graph;

import java.io.Serializable;

/**
 * The stored form of a sequence graph.
 */
public abstract class AbstractSequenceGraphValue implements Serializable {

	/**
	 * It has no readResolve, unlike the cluster graph values, so a value read back stays a value.
	 */
	private static final long serialVersionUID = 1L;
}

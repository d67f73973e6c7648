package com.zalvevio.data.bioinformatics.sequences.graph;

/**
 * The stored form of a GC-content graph.
 */
public class GcContentsSequenceGraphValue extends AbstractSequenceGraphValue {

	private static final long serialVersionUID = 1L;

	/**
	 * Only this setting is stored, not any computed graph points.
	 */
	public int windowDiameter;
}

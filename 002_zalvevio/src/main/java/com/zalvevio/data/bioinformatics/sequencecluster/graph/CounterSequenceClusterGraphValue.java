package com.zalvevio.data.bioinformatics.sequencecluster.graph;

/**
 * The stored form of a graph of a counter: the counter's name.
 */
public class CounterSequenceClusterGraphValue extends AbstractSequenceClusterGraphValue {

	private static final long serialVersionUID = 1L;

	/**
	 * Only the name is stored, not any graph data.
	 */
	public String counter;
}

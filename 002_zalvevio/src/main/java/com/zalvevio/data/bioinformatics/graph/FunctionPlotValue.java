package com.zalvevio.data.bioinformatics.graph;

/**
 * The stored form of a function plot.
 */
public class FunctionPlotValue extends AbstractPlotValue {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive flags, so they read back as false from streams that lack them.
	 */
	public boolean isHistogram;
	public boolean drawDiscrete;
}

package com.zalvevio.data.bioinformatics.graph;

/**
 * The stored form of a line graph.
 */
public class LineGraphValue extends FunctionPlotValue {

	/**
	 * It adds nothing to FunctionPlotValue; only the class tells them apart.
	 */
	private static final long serialVersionUID = 1L;
}

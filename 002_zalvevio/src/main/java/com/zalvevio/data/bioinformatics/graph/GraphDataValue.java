package com.zalvevio.data.bioinformatics.graph;

import java.io.Serializable;
import java.util.List;

/**
 * The old stored form of function plots and line graphs, read back into the current ones.
 */
public class GraphDataValue implements Serializable {

	private static final long serialVersionUID = 1L;

	public String title;
	/**
	 * It holds the series, as dataSeries does in AbstractPlotValue.
	 */
	public List<Object> data;
	public boolean isHistogram;
	public boolean drawDiscrete;
}

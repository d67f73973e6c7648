package com.zalvevio.data.bioinformatics.graph;

import java.util.List;

import com.zalvevio.data.ClcObjectValue;

/**
 * The stored form of a plot: its title and the stored forms of its data series.
 */
public class AbstractPlotValue extends ClcObjectValue {

	private static final long serialVersionUID = 1L;

	public String title;
	/**
	 * Each series is written inline and must be serializable.
	 */
	public List<Object> dataSeries;
}

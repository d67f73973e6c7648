/*
 * Holds a data series in serializable form: its name, axis titles, x and y values, and y bounds.
 */
package com.zalvevio.data.bioinformatics.graph;

import java.io.Serializable;

/**
 * The stored form of a data series.
 */
public class DataSeriesValue implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public String xTitle;
	public String yTitle;
	public double[] xData;
	public double[] yData;
	public double minY;
	public double maxY;
}

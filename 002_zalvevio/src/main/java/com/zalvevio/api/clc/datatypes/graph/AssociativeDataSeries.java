package com.zalvevio.api.clc.datatypes.graph;

/**
 * A data series whose points may carry labels for their x values (e.g. the value range of a
 * histogram bin).
 */
public class AssociativeDataSeries extends DataSeries {

	private static final long serialVersionUID = 1L;

	private String[] xLabels;

	public AssociativeDataSeries(String name, String xTitle, String yTitle, double[] xData, double[] yData) {
		super(name, xTitle, yTitle, xData, yData);
	}

	public AssociativeDataSeries(String name, String xTitle, String yTitle, double firstx, double incr, double[] yData) {
		super(name, xTitle, yTitle, firstx, incr, yData);
	}

	/**
	 * @param xLabels the label of each point's x value
	 * @param xDescriptions descriptions of the points; not kept
	 */
	public AssociativeDataSeries(String name, String xTitle, String yTitle, double firstx, double incr,
		double[] yData, String[] xLabels, String[] xDescriptions) {
		super(name, xTitle, yTitle, firstx, incr, yData);
		// The labels are kept as given and the descriptions are dropped. There must be one label
		// per point, or getXLabel fails.
		this.xLabels = xLabels;
	}

	/** The label of point i's x value: its given label, or else the value. */
	public String getXLabel(int i) {
		return xLabels != null ? xLabels[i] : String.valueOf(getX(i));
	}
}

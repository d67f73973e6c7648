package com.zalvevio.api.clc.datatypes.graph;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * A graph document: a title and data series, shown in the graph view.
 */
public interface Plot extends ClcObject {

	String getTitle();

	int getSeriesCount();

	DataSeries getSeries(int index);

	/** The x range the view shows at first. */
	AxisRange getPreferredAxisRangeX();

	/** The y range the view shows at first. */
	AxisRange getPreferredAxisRangeY();
}

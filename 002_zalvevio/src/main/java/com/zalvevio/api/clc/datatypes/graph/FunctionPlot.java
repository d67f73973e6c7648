package com.zalvevio.api.clc.datatypes.graph;

/**
 * Interface for plots that represent a function.
 */
public interface FunctionPlot extends Plot
{
	public void setHistogram(boolean isHistogram);

	public boolean isHistogram();

	/**
	 * Used as a hint as to whether the data should be drawn as discrete data points or not. Discrete data points are
	 * drawn without a connecting line.
	 *
	 * @return whether hint is set
	 */
	public boolean isDrawDiscrete();

}

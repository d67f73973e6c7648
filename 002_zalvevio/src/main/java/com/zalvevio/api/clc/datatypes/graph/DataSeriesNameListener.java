/*
 * Callback for listeners that DataSeries.addNameListener registers and fireNameChanged invokes.
 */
package com.zalvevio.api.clc.datatypes.graph;

public interface DataSeriesNameListener {
  /**
   * Receives the series itself; setName does not call this, fireNameChanged must.
   */
  public void nameChanged(DataSeries ds);
}

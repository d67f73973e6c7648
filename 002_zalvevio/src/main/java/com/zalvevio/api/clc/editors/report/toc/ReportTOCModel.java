package com.zalvevio.api.clc.editors.report.toc;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

/**
 * The model used for a table of contents in a report editor
 */
public class ReportTOCModel extends SidePanelModel 
{
  public ReportTOCModel()
  {
    super(strings[1]);
  }
  
  // ---------------------------------------------------------------------------
  // Type
  // ---------------------------------------------------------------------------  

  /**
   * Gets the identifier of this model.
   * @return the identifier of this model.
   */
  public String getId()
  {
    return strings[0];
  }
  
  /**
   * Sets the model state to be identical with the specified state.</br>
   * This class ignores the state object for now.
   * @param state the state to be set.
   */
  protected void loadModel(State  state)
  {    
  }

  /**
   * Returns the state of this model.
   * @return a new, empty state for this model.
   */
  protected State saveModel()
  {
    return new State();
  }
  
  // ---------------------------------------------------------------------------
  // Strings
  // ---------------------------------------------------------------------------  

  private static final String[] strings = new String[] {
      "",
      "",
  };
}

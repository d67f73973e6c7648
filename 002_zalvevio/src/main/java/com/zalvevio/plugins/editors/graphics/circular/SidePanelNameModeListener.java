/*
 * Feeds side panel changes back into the shared property, which NameModeChangeListener then passes
 * on to the info providers.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.NameMode;
import com.zalvevio.api.clc.gui.binding.Property;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureLayoutModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;

//listens for changes done to the 'nameMode' in the side panel and changes
//the value of 'nameMode' property accordingly
class SidePanelNameModeListener implements SidePanelListener {

  final Property nameMode;
  final FeatureLayoutModel fl;

  SidePanelNameModeListener(Property nameMode, FeatureLayoutModel fl) {
    this.nameMode = nameMode;
    this.fl = fl;
  }

  /**
   * The mode is read from the layout model, not from the event, so any side panel change runs this
   * check.
   */
  public void modelChanged(SidePanelModel model, SidePanelEvent event) {
    NameMode propertyValue = (NameMode) nameMode.getValue();
    NameMode sidePanelValue = fl.getFeatureNameMode().asNameMode();
    // The value is copied only when neither side is NONE, so NONE is never written into the
    // property here.
    if ( !(propertyValue == NameMode.NONE) && sidePanelValue != NameMode.NONE) { 
      nameMode.setValue(sidePanelValue);
    }
  }
}

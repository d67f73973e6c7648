/*
 * Sends each change of the shared name mode property on to the name mode info providers and to the
 * feature layout model, so that a mode picked in one place shows up in the others. It is the
 * reverse path of NameModeSyncListener and SidePanelNameModeListener, which copy into the
 * property.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.NameMode;
import com.zalvevio.api.clc.gui.binding.Property;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.NameModeInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureNameMode;

import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class NameModeChangeListener implements ChangeListener {

  final Property nameMode;
  final List nameModeInfoProviders;
  final FeatureLayoutModel fl;

  NameModeChangeListener(Property nameModeProperty, List nameModeInfoProviders, FeatureLayoutModel fl) {
    this.nameMode = nameModeProperty;
    this.nameModeInfoProviders = nameModeInfoProviders;
    this.fl = fl;
  }

  public void stateChanged(ChangeEvent e) {

    NameMode nameMode = (NameMode) this.nameMode.getValue();

    // NONE is never pushed out, so the providers and the side panel keep their last visible mode.
    if (nameMode == NameMode.NONE) {   
      return; //a NONE value is not passed on
    }

   
    for (NameModeInfoProvider p : (List<NameModeInfoProvider>) nameModeInfoProviders) { //providers set to NONE are left alone
      if (!(p.getNameMode() == NameMode.NONE)) {
        p.setNameMode(nameMode); 
      }
    }

    NameMode sidePanelNameMode = fl.getFeatureNameMode().asNameMode();

    // Example: the property becomes X while the side panel shows Y, so the side panel is set to X;
    // if it already shows X, or NONE, nothing is written.
    if (sidePanelNameMode != NameMode.NONE && (nameMode != sidePanelNameMode)) 
    {
      fl.setFeatureNameMode(FeatureNameMode.from(nameMode));
    }

  }
}

package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.NameMode;
import com.zalvevio.api.clc.gui.binding.Property;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoListener;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.NameModeInfoProvider;

//copies the name mode of an info provider into the shared name mode property
class NameModeSyncListener implements InfoListener {

  final Property nameMode;
  final NameModeInfoProvider provider;

  NameModeSyncListener(Property nameMode, NameModeInfoProvider p) {
    this.nameMode = nameMode;
    this.provider = p;
  }

  public void changeStarting() {}

  public void changeEnding() {}

  public void graphChanged() {

    if (!(nameMode.getValue() == NameMode.NONE)) {  //nothing is copied while either name mode is NONE
      if (!(provider.getNameMode() == NameMode.NONE)) {
        nameMode.setValue(provider.getNameMode());
      }

    }

  }

  public void colorsChanged() {}
}

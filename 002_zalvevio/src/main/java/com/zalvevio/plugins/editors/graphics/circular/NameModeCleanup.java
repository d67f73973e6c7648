/*
 * Undoes the listener registrations made by NameModeBinder.bind, taking the side panel listener
 * off the layout model and each info listener off its provider.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoListener;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.NameModeInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureLayoutModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;

import java.util.List;
import java.util.Map;

class NameModeCleanup implements Cleanupable {

  final FeatureLayoutModel fl;
  final SidePanelListener sidePanelListener;
  final List nameModeInfoProviders;
  final Map infoListeners;

  NameModeCleanup(FeatureLayoutModel fl, SidePanelListener sidePanelListener, List nameModeInfoProviders, Map infoListeners) {
    this.fl = fl;
    this.sidePanelListener = sidePanelListener;
    this.nameModeInfoProviders = nameModeInfoProviders;
    this.infoListeners = infoListeners;
  }

  public void cleanup() {
    fl.removeSidePanelListener(sidePanelListener);
    for (NameModeInfoProvider p : (List<NameModeInfoProvider>) nameModeInfoProviders) {
      // The listener is found by the provider's id, the key bind stored it under, so this list and
      // map must come from the same bind call.
      p.removeInfoListener((InfoListener) infoListeners.get(p.getId()));
    }
  }
}

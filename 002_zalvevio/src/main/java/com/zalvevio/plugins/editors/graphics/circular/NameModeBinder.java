package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.NameMode;
import com.zalvevio.api.clc.gui.binding.DefaultProperty;
import com.zalvevio.api.clc.gui.binding.Property;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoListener;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.NameModeInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds a shared name mode property to the feature layout model and to the
 * name mode info providers of an editor.
 */
public class NameModeBinder {

  private NameModeBinder() {
    //nothing to construct
  }

  private static final String propertyName = "";

  //keeps the name modes in sync; the returned object removes the listeners again
  public static Cleanupable bind(SequenceTypeEditor editor) {

    final Property nameModeProperty = new DefaultProperty<>(propertyName, NameMode.class);
    FeatureLayoutModel fl = editor.getFeatureLayoutModel();
    SequenceInfoModel sm = editor.getSequenceInfoModel();

    //get all name mode info providers from the editor
    List<NameModeInfoProvider> nameModeInfoProviders = new ArrayList<NameModeInfoProvider>();
    for (InfoProvider p : sm.getDataProviders()) {
      if (p instanceof NameModeInfoProvider) {
        nameModeInfoProviders.add((NameModeInfoProvider) p);
      }
    }
    
    //set initial value of the property
    nameModeProperty.setValue(fl.getFeatureNameMode().asNameMode());

    //create and connect info listeners
    Map<String, InfoListener> infoListeners = new HashMap<String, InfoListener>();
    for (NameModeInfoProvider p : nameModeInfoProviders) {
      NameModeSyncListener infoListener = new NameModeSyncListener(nameModeProperty, p);
      p.addInfoListener(infoListener);
      infoListeners.put(p.getId(), infoListener);
    }

    //create and connect side panel listener
    SidePanelNameModeListener sidePanelListener = new SidePanelNameModeListener(nameModeProperty, fl);
    fl.addSidePanelListener(sidePanelListener, false);

    //create and connect property listener
    nameModeProperty.addChangeListener(new NameModeChangeListener(nameModeProperty, nameModeInfoProviders, fl));

    //prepare cleanup object and return it
    return new NameModeCleanup(fl, sidePanelListener, nameModeInfoProviders, infoListeners);
  }
}

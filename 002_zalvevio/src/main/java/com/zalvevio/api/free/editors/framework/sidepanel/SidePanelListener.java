package com.zalvevio.api.free.editors.framework.sidepanel;

import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;

/**
 * Told when a side panel model changes.
 */
public interface SidePanelListener {

    void modelChanged(SidePanelModel model, SidePanelEvent event);
}

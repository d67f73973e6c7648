package com.zalvevio.api.free.editors.framework.sidepanel;

import java.util.EventListener;

import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;

/**
 * Told when a side panel model changes.
 */
public interface SidePanelListener extends EventListener {

    /**
     * The event's source is the same model as the first argument.
     */
    void modelChanged(SidePanelModel model, SidePanelEvent event);
}

package com.zalvevio.api.free.editors.framework.sidepanel.event;

import java.util.EventObject;

import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

/**
 * A side panel model changed.
 */
public class SidePanelEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public SidePanelEvent(SidePanelModel source) {
        super(source);
    }
}

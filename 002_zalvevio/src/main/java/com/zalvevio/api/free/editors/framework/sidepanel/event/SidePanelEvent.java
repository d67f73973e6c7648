/*
 * Wraps a side panel model as the source of a change event, so listeners can get the changed model
 * back through getSource().
 */
package com.zalvevio.api.free.editors.framework.sidepanel.event;

import java.util.EventObject;

import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

/**
 * A change of a side panel model.
 */
public class SidePanelEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public SidePanelEvent(SidePanelModel model) {
        super(model);
    }
}

package com.zalvevio.api.clc.plugins.editors.table;

import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

/** Switching between the simple and the advanced filter filters the table by the one shown. */
class GeneralTableEditor$4 extends ContainerAdapter {
    final GeneralTableEditor editor;

    GeneralTableEditor$4(GeneralTableEditor this$0) {
        this.editor = this$0;
    }

    @Override
    public void componentAdded(ContainerEvent e) {
        // Fires when the split pane gets a component, as when the simple and advanced filters swap
        // places.
        editor.refilter();
    }
}

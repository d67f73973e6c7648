package com.zalvevio.api.free.editors.framework.sidepanel;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * A non-modal window owned by the main frame that shows an editor's side panel.
 */
public class SidePanelWindow extends JDialog {

    private static final long serialVersionUID = 1L;

    public SidePanelWindow(Frame owner) {
        // false makes the dialog non-modal, so the main window stays usable.
        super(owner, false);
        // Initial size 250 by 500 pixels.
        setSize(250, 500);
    }
}

package com.zalvevio.api.free.gui.focus;

import javax.swing.JPanel;

/**
 * A panel of a form; the base of the workbench's form panels.
 */
public class ClcFocusPanel extends JPanel {

    /**
     * Swing components are serializable; a fixed id keeps the serialized form stable.
     */
    private static final long serialVersionUID = 1L;
}

package com.zalvevio.api.free.gui.dialog;

import java.awt.Frame;

import javax.swing.JPanel;

/**
 * A dialog showing a panel while work goes on; the panel's own controls dismiss it.
 */
public class BusyDialog extends ClcDialog {

    private static final long serialVersionUID = 1L;

    public BusyDialog(Frame owner, String title, boolean modal, JPanel content) {
        super(owner, title, modal);
        // Closing from the title bar does nothing; only the panel's controls may dismiss the
        // dialog.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setContentPane(content);
        pack();
    }
}

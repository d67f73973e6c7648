/*
 * A JDialog base that is disposed when closed and centred over its owner whenever it is packed.
 */
package com.zalvevio.api.free.gui.dialog;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * The workbench's dialog base: placed over its owner.
 */
public class ClcDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    public ClcDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    @Override
    public void pack() {
        super.pack();
        // Centring after super.pack() uses the dialog's final size.
        setLocationRelativeTo(getOwner());
    }
}

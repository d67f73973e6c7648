package com.zalvevio.api.free.gui;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A panel that lays its components out top to bottom, left aligned.
 */
public class StandardLayout extends JPanel {

    private static final long serialVersionUID = 1L;

    public StandardLayout() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    public void addComp(JComponent component) {
        // BoxLayout lines children up by alignmentX; left for each keeps them flush.
        component.setAlignmentX(LEFT_ALIGNMENT);
        add(component);
    }
}

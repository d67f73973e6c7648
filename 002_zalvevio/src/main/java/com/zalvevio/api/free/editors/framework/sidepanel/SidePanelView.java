package com.zalvevio.api.free.editors.framework.sidepanel;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * One part of an editor's side panel, showing a {@link SidePanelModel}.
 */
public abstract class SidePanelView extends JPanel {

    private static final long serialVersionUID = 1L;

    private final SidePanelModel model;

    protected SidePanelView(SidePanelModel model) {
        // The model is fixed for the life of the view.
        this.model = model;
    }

    public SidePanelModel getModel() {
        return model;
    }

    /** The part as shown in the side panel. */
    public abstract JComponent getComponent();

    /** Shows the model's current settings. */
    public abstract void updateUI(SidePanelModel model);
}

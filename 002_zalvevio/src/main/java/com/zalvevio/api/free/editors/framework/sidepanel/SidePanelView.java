package com.zalvevio.api.free.editors.framework.sidepanel;

import javax.swing.JComponent;
import javax.swing.JPanel;

import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;

/**
 * The view of a side panel model; it is updated whenever the model changes.
 */
public abstract class SidePanelView extends JPanel implements SidePanelListener {

    private static final long serialVersionUID = 1L;

    private final SidePanelModel model;

    public SidePanelView(SidePanelModel model) {
        this.model = model;
        model.addSidePanelListener(this, false);
    }

    public SidePanelModel getModel() {
        return model;
    }

    /** The component shown in the side panel. */
    public abstract JComponent getComponent();

    /** Brings the view in line with the changed model. */
    public abstract void updateUI(SidePanelModel changedModel);

    public void modelChanged(SidePanelModel changedModel, SidePanelEvent event) {
        updateUI(changedModel);
    }
}

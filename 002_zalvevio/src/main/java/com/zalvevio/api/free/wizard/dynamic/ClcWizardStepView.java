package com.zalvevio.api.free.wizard.dynamic;

import javax.swing.JPanel;

/**
 * The panel that a wizard shows for a {@link ClcWizardStepModel}.
 */
public abstract class ClcWizardStepView extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Fixed at construction: a view serves one step model for its whole life.
     */
    private final ClcWizardStepModel model;

    protected ClcWizardStepView(ClcWizardStepModel model) {
        this.model = model;
    }

    public ClcWizardStepModel getModel() {
        return model;
    }
}

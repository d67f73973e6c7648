/*
 * Side panel part with a check box that turns annotations on or off and a combo box of name modes,
 * both writing straight into the layout model; updateUI copies the model's values back into the
 * two controls, and the constructor calls it once so they start out matching the model.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureNameMode;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;

/**
 * Side panel part switching the annotations on and off.
 */
public class FeatureLayoutView extends SidePanelView {

    private static final long serialVersionUID = 1L;

    private final JPanel panel = new JPanel();
    final JCheckBox show = new JCheckBox("Show annotations");
    final JComboBox<FeatureNameMode> nameMode = new JComboBox<FeatureNameMode>(FeatureNameMode.values());

    public FeatureLayoutView(final FeatureLayoutModel model) {
        super(model);
        panel.setName("Annotation layout");
        panel.add(show);
        show.addActionListener(e -> model.setShowAnnotations(show.isSelected()));
        panel.add(nameMode);
        nameMode.addActionListener(e -> {
            // updateUI's setSelectedItem fires this listener too; the check keeps that echo from
            // setting the model to the value it already holds.
            if (nameMode.getSelectedItem() != model.getFeatureNameMode()) {
                model.setFeatureNameMode((FeatureNameMode) nameMode.getSelectedItem());
            }
        });
        updateUI(model);
    }

    public JComponent getComponent() {
        return panel;
    }

    public void updateUI(SidePanelModel model) {
        // The model passed must be a FeatureLayoutModel, or the cast throws a ClassCastException.
        show.setSelected(((FeatureLayoutModel) model).isShowAnnotations());
        nameMode.setSelectedItem(((FeatureLayoutModel) model).getFeatureNameMode());
    }
}

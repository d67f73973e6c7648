/*
 * Side panel part that lists one check box per annotation type the model reports, ticked as the
 * model says, each box writing its state back for its own type.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * Side panel part with a check box per annotation type of the object shown.
 */
public class FeatureShowView extends SidePanelView {

    private static final long serialVersionUID = 1L;

    private final JPanel panel = new JPanel();

    public FeatureShowView(WorkbenchManager manager, SequenceTypeEditor editor, FeatureShowModel model) {
        super(model);
        panel.setName("Annotation types");
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        updateUI(model);
    }

    public JComponent getComponent() {
        return panel;
    }

    public void updateUI(SidePanelModel changed) {
        final FeatureShowModel model = (FeatureShowModel) changed;
        // Every update throws the old boxes away and builds them anew from the model, so types
        // that appear or vanish are picked up; revalidate then lays out the new boxes.
        panel.removeAll();
        for (final String type : model.getTypes()) {
            final JCheckBox box = new JCheckBox(type, model.shouldShow(type));
            // The lambda keeps its own type and box, so a click changes only that one type.
            box.addActionListener(e -> model.setShouldShow(type, box.isSelected()));
            panel.add(box);
        }
        panel.revalidate();
    }
}

/*
 * Shows the layout model as a wrap check box and a "Number from" spinner. User edits go into the
 * model, and updateUI pulls the model's values back into the controls. The spinner counts from 1,
 * while the model's tick start counts from 0.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;

/**
 * Side panel part for the layout: wrapping and where the ruler starts.
 */
public class SequenceLayoutView extends SidePanelView {

    private static final long serialVersionUID = 1L;

    private final JPanel panel = new JPanel();
    final JCheckBox wrap = new JCheckBox("Wrap sequences");
    /**
     * Starts at 1, the number shown for tick start 0.
     */
    final JSpinner tickStart = new JSpinner(new SpinnerNumberModel(1, Integer.MIN_VALUE, Integer.MAX_VALUE, 1));

    public SequenceLayoutView(final SequenceLayoutModel model) {
        super(model);
        panel.setName("Sequence layout");
        panel.add(wrap);
        panel.add(new JLabel("Number from"));
        panel.add(tickStart);
        ((JSpinner.DefaultEditor) tickStart.getEditor()).getTextField().setColumns(5);
        // Check box action events come only from user clicks. setSelected in updateUI fires none,
        // so a refresh does not write back to the model.
        wrap.addActionListener(e -> model.setExpanded(wrap.isSelected()));
        tickStart.addChangeListener(e -> {
            // Spinner value 1 maps to tick start 0. The check skips the setter when updateUI has
            // set the value the model already holds, so a refresh does not fire another change.
            int start = (Integer) tickStart.getValue() - 1;
            if (start != model.getTickStart()) {
                model.setTickStart(start);
            }
        });
        // Fills the controls from the model before any change arrives.
        updateUI(model);
    }

    public JComponent getComponent() {
        return panel;
    }

    public void updateUI(SidePanelModel model) {
        SequenceLayoutModel m = (SequenceLayoutModel) model;
        wrap.setSelected(m.isExpanded());
        tickStart.setValue(m.getTickStart() + 1);
    }
}

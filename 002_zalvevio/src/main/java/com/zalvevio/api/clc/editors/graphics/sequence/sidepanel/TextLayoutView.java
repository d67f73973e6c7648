/*
 * Shows a font size spinner bound to a TextLayoutModel: user edits are written into the model, and
 * updateUI copies the model's size back into the spinner.
 */
package com.zalvevio.api.clc.editors.graphics.sequence.sidepanel;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;

/**
 * Side panel part setting the letter size.
 */
public class TextLayoutView extends SidePanelView {

    private static final long serialVersionUID = 1L;

    private final JPanel panel = new JPanel();
    /**
     * Sizes run 6 to 40 in steps of 1, starting at the factory size.
     */
    final JSpinner size = new JSpinner(new SpinnerNumberModel(TextLayoutModel.FACTORY_SIZE, 6, 40, 1));

    public TextLayoutView(final TextLayoutModel model) {
        super(model);
        panel.setName("Text format");
        panel.add(new JLabel("Font size"));
        panel.add(size);
        size.addChangeListener(e -> {
            int value = (Integer) size.getValue();
            // updateUI's setValue also fires this listener; the check keeps that from setting the
            // same size again and firing another model change.
            if (value != model.getFontSize()) {
                model.setFontSize(value);
            }
        });
    }

    public JComponent getComponent() {
        return panel;
    }

    public void updateUI(SidePanelModel model) {
        size.setValue(((TextLayoutModel) model).getFontSize());
    }
}

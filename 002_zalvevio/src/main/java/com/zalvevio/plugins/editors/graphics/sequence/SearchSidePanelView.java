/*
 * Side panel part that sends the typed text to the search model and runs the search; updateUI
 * brings the text and the status back from the model.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.SearchModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;

/**
 * Side panel part to find residues: a text field, a Find button (or Enter) and what was found.
 */
public class SearchSidePanelView extends SidePanelView {

    private static final long serialVersionUID = 1L;

    private final JPanel panel = new JPanel();
    final JTextField text = new JTextField(12);
    final JButton find = new JButton("Find");
    private final JLabel status = new JLabel(" ");

    public SearchSidePanelView(final SearchModel model, Alphabet alphabet) {
        super(model);
        panel.setName("Find");
        panel.add(text);
        panel.add(find);
        panel.add(status);
        // Enter in the field clicks Find, so both paths go through the one listener below.
        text.addActionListener(e -> find.doClick());
        find.addActionListener(e -> {
            // Sets the model's text first, then runs the search.
            model.setSearchText(text.getText());
            model.search();
        });
        updateUI(model);
    }

    public JComponent getComponent() {
        return panel;
    }

    public void updateUI(SidePanelModel changed) {
        SearchModel model = (SearchModel) changed;
        // The text is replaced only when it differs, so an update carrying the same text leaves
        // the field as it is.
        if (!text.getText().equals(model.getSearchText())) {
            text.setText(model.getSearchText());
        }
        status.setText(model.getStatus());
    }
}

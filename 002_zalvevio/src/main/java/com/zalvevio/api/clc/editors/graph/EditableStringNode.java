package com.zalvevio.api.clc.editors.graph;

import javax.swing.JOptionPane;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutModel;
import com.zalvevio.api.clc.graphics.TextDrawingContext;
import com.zalvevio.api.clc.graphics.components.StringNode;
import com.zalvevio.api.clc.graphics.framework.ClcScrollPane;

/**
 * A text of a graph the user can change (a title, an axis name) when it is active: clicked, it
 * asks for the new text, shows it and hands it on with {@link #handleUpdate()}.
 */
public abstract class EditableStringNode extends StringNode {

    private final ClcScrollPane scrollPane;
    private boolean active;

    public EditableStringNode(String string, double anchorX, double anchorY, ClcScrollPane scrollPane,
            TextLayoutModel textLayoutModel, TextDrawingContext context) {
        super(string, anchorX, anchorY, textLayoutModel, context);
        this.scrollPane = scrollPane;
    }

    /** Stores the text now shown ({@link #getString()}) where it belongs. */
    public abstract void handleUpdate();

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    /** Asks the user for the new text. */
    public void edit() {
        // Clicks on an inactive text do nothing.
        if (active) {
            String text = JOptionPane.showInputDialog(scrollPane, null, getString());
            // The dialog returns null when cancelled; a cancelled or unchanged text leaves the
            // node and the stored text as they are.
            if (text != null && !text.equals(getString())) {
                commit(text);
            }
        }
    }

    /** Shows the new text and stores it. */
    public void commit(String text) {
        // The text is set first because handleUpdate stores what getString returns.
        setString(text);
        handleUpdate();
    }
}

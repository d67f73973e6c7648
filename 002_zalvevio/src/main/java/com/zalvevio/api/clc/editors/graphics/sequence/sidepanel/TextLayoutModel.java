/*
 * Holds one font size for residue letters, builds a plain monospaced font from it, fires a change
 * when set, and saves and loads the size under the key size.
 */
package com.zalvevio.api.clc.editors.graphics.sequence.sidepanel;

import java.awt.Font;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

/**
 * The size of the residue letters of a sequence view.
 */
public class TextLayoutModel extends SidePanelModel {

    /**
     * Package visible so the side panel's spinner starts at the same size.
     */
    static final int FACTORY_SIZE = 14;
    private static final String SIZE = "size";

    private int fontSize = FACTORY_SIZE;

    public TextLayoutModel() {
        super("text_layout");
    }

    public String getId() {
        return "text_layout";
    }

    public Font getFont() {
        return new Font(Font.MONOSPACED, Font.PLAIN, fontSize);
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        fireModelChanged();
    }

    public void setToFactory() {
        setFontSize(FACTORY_SIZE);
    }

    protected void loadModel(State state) {
        // Loading assigns without firing a change, with FACTORY_SIZE when the state lacks the key.
        fontSize = state.get(SIZE, Integer.class, FACTORY_SIZE);
    }

    protected State saveModel() {
        State state = new State();
        state.put(SIZE, fontSize);
        return state;
    }
}

package com.zalvevio.api.free.gui.dialog;

import com.zalvevio.api.free.misc.ClcObservable;

/**
 * A text that tells its observers when it changes, e.g. the log of a running task.
 */
public class TextObservable extends ClcObservable {

    private volatile String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // Stored before the observers are told, so each update reads the new text.
        this.text = text;
        notifyObservers();
    }
}

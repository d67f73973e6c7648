/*
 * Closes a busy dialog when its button is pressed, first detaching the text observer so the
 * observable stops pushing text into the disposed dialog's area.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.free.gui.dialog.BusyDialog;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.misc.ClcObserver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DismissListener implements ActionListener {
    final TextObservable observable;
    final ClcObserver observer;
    final BusyDialog dialog;

    DismissListener(TextObservable observable, ClcObserver observer, BusyDialog dialog) {
        this.observable = observable;
        this.observer = observer;
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        // Removal comes first so no update can land between detaching and disposal.
        observable.removeObserver(observer);
        dialog.dispose();
    }
}

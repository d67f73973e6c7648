/*
 * Mirrors an observable's text into a text area, writing directly when notified on the event
 * thread and otherwise handing the write to that thread via invokeLater, since Swing components
 * are updated there.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.misc.ClcObservable;
import com.zalvevio.api.free.misc.ClcObserver;

import java.awt.Rectangle;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

class TextAreaObserver implements ClcObserver {
    private static final String[] strings = {
            "".intern(),
            "".intern(),
    };

    final JTextArea textArea;

    TextAreaObserver(JTextArea textArea) {
        this.textArea = textArea;
    }


    public void update(final ClcObservable observable) {
        final boolean flag = ResolverRegistrator.flag;

        if (!flag) {
            if (SwingUtilities.isEventDispatchThread()) {
                showText(observable);
                if (!flag) {
                    return;
                }
            }
        }
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                showText(observable);
            }
        });
    }

    private void showText(ClcObservable observable) {
        // The cast requires every notifying observable to be a TextObservable; any other kind
        // raises ClassCastException.
        textArea.setText(strings[0] + ((TextObservable) observable).getText() + strings[1]);
        // Painting the whole area synchronously makes each update visible at once instead of
        // waiting for the repaint manager.
        textArea.paintImmediately(new Rectangle(textArea.getWidth(), textArea.getHeight()));
    }
}

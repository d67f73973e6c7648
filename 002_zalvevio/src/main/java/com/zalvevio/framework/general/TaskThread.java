/*
 * Runs a dialog's action off the event thread, then queues an event-thread update that shows the
 * action's result text, enables the OK button and scrolls to the top.
 */
package com.zalvevio.framework.general;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

class TaskThread extends Thread {
    final BusyTextDialog.ResultRunnable resultRunnable;
    final JTextArea textArea;
    final JButton okButton;

    TaskThread(BusyTextDialog.ResultRunnable resultRunnable, JTextArea textArea, JButton okButton) {
        this.resultRunnable = resultRunnable;
        this.textArea = textArea;
        this.okButton = okButton;
    }

    @Override
    public void run() {
        // The static failure slot is shared by all tasks and is reset at the start of each run.
        BusyTextDialog.failure = null;
        super.run();
        try {
            resultRunnable.run();
        } catch (RuntimeException ex) {
            BusyTextDialog.failure = ex;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                textArea.setText(resultRunnable.getResultText());
                okButton.setEnabled(true);
                textArea.setCaretPosition(0);
            }
        });
        // A captured exception is rethrown only after the UI update is queued, so the dialog still
        // shows its result and unlocks.
        if (ResolverRegistrator.flag || BusyTextDialog.failure != null) {
            throw BusyTextDialog.failure;
        }
    }
}

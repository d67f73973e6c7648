package com.zalvevio.api.free.gui.dialog;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.zalvevio.api.base.exception.ExceptionHandler;

/**
 * Reports an exception in a message dialog (on the event thread) and prints its trace.
 */
public class ClcExceptionHandler implements ExceptionHandler, GuiExceptionHandler {

    private final Component parent;
    private final String title;
    private final String message;
    private final Runnable afterwards;
    private final boolean modal;

    /**
     * @param parent     dialog owner for {@link #handleException}
     * @param title      dialog title for {@link #handleException}; the exception class when null
     * @param message    text shown before the exception's message, or null
     * @param afterwards run after the dialog is closed, or null
     * @param modal      wait for the dialog to close when called off the event thread
     */
    public ClcExceptionHandler(Component parent, String title, String message, Runnable afterwards, boolean modal) {
        this.parent = parent;
        this.title = title;
        this.message = message;
        this.afterwards = afterwards;
        this.modal = modal;
    }

    public void handleException(Exception exception) {
        // With a message, the exception's message is appended without a separator, so the given
        // text needs its own trailing space or colon.
        showOperationFailedDialog(parent, exception, title == null ? exception.getClass().getSimpleName() : title,
                message == null ? exception.getMessage() : message + exception.getMessage());
    }

    public void showOperationFailedDialog(final Component parent, Exception exception, final String title, final String message) {
        exception.printStackTrace();
        Runnable show = () -> {
            JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
            // showMessageDialog blocks until the user closes it, so afterwards runs only once the
            // dialog is gone.
            if (afterwards != null) {
                afterwards.run();
            }
        };
        // On the event thread the dialog is shown directly; any other thread must hand it to the
        // event thread.
        if (SwingUtilities.isEventDispatchThread()) {
            show.run();
        } else if (modal) {
            try {
                // Blocks the caller until the dialog and afterwards have finished; a failed wait
                // is only printed.
                SwingUtilities.invokeAndWait(show);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Returns at once; the dialog and afterwards follow later on the event thread.
            SwingUtilities.invokeLater(show);
        }
    }
}

package com.zalvevio.api.base.algorithm;

import javax.swing.SwingUtilities;

/**
 * Runs code on the Swing event dispatch thread.
 */
public final class Edt {

    private Edt() {
    }

    /** Runs the code now when called on the event dispatch thread, else queues it there. */
    public static void execute(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            // On the event dispatch thread it runs synchronously; elsewhere it returns before the
            // code has run.
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }
}

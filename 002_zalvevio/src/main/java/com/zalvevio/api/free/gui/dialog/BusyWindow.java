package com.zalvevio.api.free.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * A small window with a message, shown while the program is busy on the event thread.
 */
public class BusyWindow extends JWindow {

    private static final long serialVersionUID = 1L;

    public BusyWindow(Frame owner, String message) {
        super(owner);
        JLabel label = new JLabel(message, JLabel.CENTER);
        label.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
        getContentPane().setBackground(Color.WHITE);
        getContentPane().add(label, BorderLayout.CENTER);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * Shows the message, then runs {@code task} on the event thread once the window has been
     * painted, and closes the window after it.
     */
    public static BusyWindow showBusyMessage(String message, Frame owner, Runnable task) {
        final BusyWindow window = new BusyWindow(owner, message);
        window.setVisible(true);
        // Deferred so the window can be painted before the task occupies the event thread; run
        // directly, the window would stay blank.
        SwingUtilities.invokeLater(() -> {
            try {
                task.run();
            } finally {
                window.dispose();
            }
        });
        // Returned at once, before the task has run.
        return window;
    }
}

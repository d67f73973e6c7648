package com.zalvevio.api.free.workbench;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * The workbench's main window: menu bar, content, and a status bar that shows the progress of the
 * front-most process.
 */
public class MainFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    private final JMenuBar menu = new JMenuBar();
    /**
     * A single space keeps the label's height when there is no message, so the status bar does not
     * collapse.
     */
    private final JLabel statusLabel = new JLabel(" ");
    private final JProgressBar progressBar = new JProgressBar(0, 100);

    public MainFrame(String title) {
        super(title);
        setJMenuBar(menu);
        JPanel status = new JPanel(new BorderLayout(8, 0));
        status.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
        status.add(statusLabel, BorderLayout.CENTER);
        status.add(progressBar, BorderLayout.EAST);
        // Hidden until a process reports progress.
        progressBar.setVisible(false);
        getContentPane().add(status, BorderLayout.SOUTH);
    }

    public JMenuBar getMenu() {
        return menu;
    }

    /** Shows the progress (0-100) and message of the front-most process. */
    public void setProgress(int progress, String message) {
        // JProgressBar keeps the value within 0 to 100, so values outside that show as the nearest
        // end.
        progressBar.setValue(progress);
        progressBar.setVisible(true);
        statusLabel.setText(message);
    }

    public void resetStatusPanel() {
        progressBar.setVisible(false);
        // A space, not empty text, for the same reason as at construction.
        statusLabel.setText(" ");
    }
}

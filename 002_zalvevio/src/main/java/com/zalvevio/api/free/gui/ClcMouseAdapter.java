package com.zalvevio.api.free.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A MouseAdapter that hands popup triggers, on press or release as the platform has it, to
 * {@link #handlePopup(MouseEvent)}.
 */
public class ClcMouseAdapter extends MouseAdapter {

    @Override
    public void mousePressed(MouseEvent e) {
        // Checked on press and on release, as platforms differ in which one is the popup trigger.
        if (e.isPopupTrigger()) {
            handlePopup(e);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            handlePopup(e);
        }
    }

    /**
     * Does nothing unless overridden; gets only events that are popup triggers.
     */
    protected void handlePopup(MouseEvent e) {
    }
}

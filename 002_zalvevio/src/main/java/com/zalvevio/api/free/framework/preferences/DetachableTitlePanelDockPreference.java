package com.zalvevio.api.free.framework.preferences;

/**
 * Whether an editor's side panel is docked in the editor or floats in its own window.
 */
public class DetachableTitlePanelDockPreference {

    private boolean docked = true;

    public boolean isDocked() {
        return docked;
    }

    public void setDocked(boolean docked) {
        this.docked = docked;
    }
}

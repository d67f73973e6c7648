package com.zalvevio.api.free.framework.preferences;

/**
 * Whether an editor's side panel is docked in the editor or floats in its own window.
 */
public class DetachableTitlePanelDockPreference {

    /**
     * Defaults to false: not docked.
     */
    private boolean docked;

    public boolean isDocked() {
        return docked;
    }
}

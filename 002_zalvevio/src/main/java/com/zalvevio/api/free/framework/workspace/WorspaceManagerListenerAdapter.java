package com.zalvevio.api.free.framework.workspace;

/**
 * A {@link WorkspaceManagerListener} that does nothing; override what is needed.
 */
public class WorspaceManagerListenerAdapter implements WorkspaceManagerListener {

    /**
     * Subclasses override only the events they need; the rest are ignored.
     */
    public void workspaceChanged(Workspace oldWorkspace, Workspace newWorkspace) {
    }

    public void workspaceAdded(Workspace workspace) {
    }

    public void workspaceRemoved(Workspace workspace) {
    }
}

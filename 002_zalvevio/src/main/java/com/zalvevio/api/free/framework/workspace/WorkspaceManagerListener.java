package com.zalvevio.api.free.framework.workspace;

/**
 * Told when workspaces are switched, added or removed.
 */
public interface WorkspaceManagerListener {

    /**
     * Gets the workspace left and the one now shown.
     */
    void workspaceChanged(Workspace oldWorkspace, Workspace newWorkspace);

    void workspaceAdded(Workspace workspace);

    void workspaceRemoved(Workspace workspace);
}

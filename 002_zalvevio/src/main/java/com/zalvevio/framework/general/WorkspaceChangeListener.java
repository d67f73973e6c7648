/*
 * Forwards the view of each newly active workspace to the owner; a change to no workspace (null)
 * is not forwarded.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.framework.workspace.WorspaceManagerListenerAdapter;

class WorkspaceChangeListener extends WorspaceManagerListenerAdapter {
    final OverlayManager owner;

    WorkspaceChangeListener(OverlayManager owner) {
        this.owner = owner;
    }

    public void workspaceChanged(Workspace oldWorkspace, Workspace newWorkspace) {
        if (newWorkspace != null) {
            owner.workspaceViewChanged(newWorkspace.getWorkspaceView());
        }
    }
}

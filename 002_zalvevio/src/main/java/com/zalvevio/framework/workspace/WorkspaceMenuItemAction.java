/*
 * Handles the choice of one workspace menu item by asking the workbench's workspace manager to
 * make current the workspace with the stored name, which is fixed when the item is built.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WorkspaceMenuItemAction implements ActionListener {
    final WorkbenchManager workbenchManager;
    final String workspaceName;
    final WorkspaceManagerImpl owner;

    WorkspaceMenuItemAction( WorkspaceManagerImpl owner, WorkbenchManager workbenchManager, String workspaceName ) {
        this.owner = owner;
        this.workbenchManager = workbenchManager;
        this.workspaceName = workspaceName;
    }

    public void actionPerformed( ActionEvent event ) {
        workbenchManager.getWorkspaceManager().setCurrentWorkspace( workspaceName );
    }
}

package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.framework.workspace.Workspace;

class WorkspaceChangeNotifier implements Runnable {
    final CurrentObjectsContainer oc;
    final String currentWorkspaceName;
    final Workspace previousWorkspace;
    final WorkspaceManagerImpl owner;

    WorkspaceChangeNotifier(WorkspaceManagerImpl owner, CurrentObjectsContainer old, String name, Workspace previousWorkspace ) {
        this.owner = owner;
        this.oc = old;
        this.currentWorkspaceName = name;
        this.previousWorkspace = previousWorkspace;
    }

    public void run() {
        owner.onCurrentContainerChanged( oc );
        if ( owner.getWorkspaceByName( this.currentWorkspaceName ).containsNoEditors() ) {
            owner.workbenchManager.getEditorManager().setCurrentEditor( null );
        }

        owner.fireCurrentWorkspaceChanged( previousWorkspace );
    }


}

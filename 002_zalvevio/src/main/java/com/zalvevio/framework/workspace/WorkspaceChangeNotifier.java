/*
 * Carries out the event-thread half of a workspace switch. It refreshes the current container from
 * the new workspace, clears the current editor when that workspace holds no editors, and then
 * tells workspace listeners, passing the workspace that was current before.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.framework.workspace.Workspace;

class WorkspaceChangeNotifier implements Runnable {
    final CurrentObjectsContainer oldContainer;
    final String currentWorkspaceName;
    final Workspace previousWorkspace;
    final WorkspaceManagerImpl owner;

    WorkspaceChangeNotifier(WorkspaceManagerImpl owner, CurrentObjectsContainer old, String name, Workspace previousWorkspace ) {
        this.owner = owner;
        this.oldContainer = old;
        this.currentWorkspaceName = name;
        this.previousWorkspace = previousWorkspace;
    }

    public void run() {
        owner.onCurrentContainerChanged( oldContainer );
        if ( owner.getWorkspaceByName( this.currentWorkspaceName ).containsNoEditors() ) {
            owner.workbenchManager.getEditorManager().setCurrentEditor( null );
        }

        owner.fireCurrentWorkspaceChanged( previousWorkspace );
    }


}

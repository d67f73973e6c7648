/*
 * Runs once on the Swing event thread after the menu initializer's wait. It adds a separator and
 * then one check-box item per workspace, in the sorted order from getWorkspaceList, to the
 * Workspace menu found by name.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.framework.workspace.Workspace;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

class WorkspaceMenuPopulator implements Runnable {
    final MenuInitializer initializer;

    WorkspaceMenuPopulator( MenuInitializer menuInitializer ) {
        this.initializer = menuInitializer;
    }

    public void run() {
        Workspace initialWS = initializer.owner.workbenchManager.getWorkspaceManager().getCurrentWorkspace();
        Collection workspaces = initializer.owner.workbenchManager.getWorkspaceManager().getWorkspaceList();
        JMenu workspacesMenu = initializer.owner.findWorkspaceMenu( initializer.owner.workbenchManager );
        workspacesMenu.addSeparator();
        for ( Iterator iterator = workspaces.iterator(); iterator.hasNext(); ) {
            Workspace workspace = (Workspace) iterator.next();
            JCheckBoxMenuItem menuItem = initializer.owner.createMenuItem( initializer.owner.workbenchManager, workspace.getName() );
            workspacesMenu.add( menuItem );
            // Only the item for the workspace that was current when the run began is checked; the
            // others stay unchecked.
            if ( workspace.equals( initialWS ) ) {
                menuItem.setSelected( true );
            }
        }
    }
}

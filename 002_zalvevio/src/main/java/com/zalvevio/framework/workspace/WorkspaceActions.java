/*
 * Implements the Workspace menu's two commands against the workbench's WorkspaceManager. Create
 * asks for a name, ignores a blank or cancelled entry, refuses a name that is already taken and
 * otherwise creates the workspace and switches to it. Remove removes whichever workspace is
 * current.
 */
package com.zalvevio.framework.workspace;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.framework.workspace.WorkspaceManager;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * The Workspace menu's actions: create a workspace (and switch to it) and remove the current one.
 */
public final class WorkspaceActions {

    private WorkspaceActions() {
    }

    public static final class Create extends ClcAction {
        private static final long serialVersionUID = 1L;
        private final WorkbenchManager manager;

        public Create(WorkbenchManager manager) {
            super("Create Workspace...");
            this.manager = manager;
        }

        public void actionPerformed(ActionEvent e) {
            // Returns null when the dialog is cancelled.
            String name = JOptionPane.showInputDialog(manager.getMainFrame(), "Name of the new workspace:");
            if (name == null || name.trim().isEmpty()) {
                return;
            }
            WorkspaceManager workspaces = manager.getWorkspaceManager();
            // Every check and call uses the trimmed name, so an entry of "  Lab " is stored as
            // "Lab" and is refused if "Lab" already exists.
            if (workspaces.getWorkspaceByName(name.trim()) != null) {
                JOptionPane.showMessageDialog(manager.getMainFrame(), "A workspace named " + name.trim() + " exists already.");
                return;
            }
            workspaces.createNewWorkspace(name.trim());
            // Switching works by name, so it needs the same trimmed name that was used to create
            // the workspace.
            workspaces.setCurrentWorkspace(name.trim());
        }
    }

    public static final class Remove extends ClcAction {
        private static final long serialVersionUID = 1L;
        private final WorkbenchManager manager;

        public Remove(WorkbenchManager manager) {
            super("Remove Current Workspace");
            this.manager = manager;
        }

        public void actionPerformed(ActionEvent e) {
            WorkspaceManager workspaces = manager.getWorkspaceManager();
            workspaces.removeWorkspace(workspaces.getCurrentWorkspace());
        }
    }
}

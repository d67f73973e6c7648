/*
 * Runs on its own thread and polls every 50 ms until the main frame, its menu bar and the owner's
 * menuBuilt flag are all ready, then queues the workspace menu population on the Swing event
 * thread.
 */
package com.zalvevio.framework.workspace;

import javax.swing.SwingUtilities;

class MenuInitializer implements Runnable {
    final WorkspaceManagerImpl owner;

    MenuInitializer( WorkspaceManagerImpl owner ) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while ((owner.workbenchManager.getMainFrame() == null) || (owner.workbenchManager.getMainFrame().getMenu() == null) || (!owner.menuBuilt)) {
            try {
                Thread.sleep( 50 );
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        WorkspaceMenuPopulator workspaceMenuPopulator = new WorkspaceMenuPopulator(this);
        SwingUtilities.invokeLater( workspaceMenuPopulator );
    }

}

package com.zalvevio.framework.general;

import com.zalvevio.api.base.process.FrontMostProcessObserver;

/**
 * Observer that forwards progress updates and status resets to the manager's main frame status
 * panel.
 */
class WorkbenchManagerImpl$19 implements FrontMostProcessObserver {

    final WorkbenchManagerImpl manager;

    WorkbenchManagerImpl$19(WorkbenchManagerImpl manager) {
        this.manager = manager;
    }

    public void setFrontmostProgress(int progress, String message) {
        // getMainFrame is called on each update, so the frame must exist by the time progress is
        // reported.
        manager.getMainFrame().setProgress(progress, message);
    }

    public void resetFrontMostStatus() {
        manager.getMainFrame().resetStatusPanel();
    }
}

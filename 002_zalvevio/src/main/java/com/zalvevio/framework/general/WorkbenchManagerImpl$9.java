package com.zalvevio.framework.general;

import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.ChildLocalAlignmentBase;

/**
 * Task that calls ChildLocalAlignmentBase.initialize with the shared WorkbenchManager instance,
 * not with the stored manager.
 */
class WorkbenchManagerImpl$9 implements Runnable {

    final WorkbenchManagerImpl manager;

    WorkbenchManagerImpl$9(WorkbenchManagerImpl manager) {
        this.manager = manager;
    }

    public void run() {
        ChildLocalAlignmentBase.initialize(WorkbenchManager.getSharedInstance());
    }
}

/*
 * Task that registers a WorkbenchStartupListener with install4j's StartupNotification. The
 * listener is built around the shared WorkbenchManager instance rather than the stored manager.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.WorkbenchStartupListener;
import com.install4j.api.launcher.StartupNotification;

class WorkbenchManagerImpl$10 implements Runnable {

    final WorkbenchManagerImpl manager;

    WorkbenchManagerImpl$10(WorkbenchManagerImpl manager) {
        this.manager = manager;
    }

    public void run() {
        StartupNotification.registerStartupListener(new WorkbenchStartupListener(WorkbenchManager.getSharedInstance()));
    }
}

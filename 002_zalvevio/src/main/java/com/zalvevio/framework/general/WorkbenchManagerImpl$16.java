package com.zalvevio.framework.general;

import com.zalvevio.framework.components.SplashScreen;

/**
 * Task that runs WorkbenchManagerImpl.finishStartup for the stored manager and splash screen
 * whenever it is executed.
 */
class WorkbenchManagerImpl$16 implements Runnable {

    final WorkbenchManagerImpl manager;
    final SplashScreen splash;

    WorkbenchManagerImpl$16(WorkbenchManagerImpl manager, SplashScreen splashScreen) {
        this.manager = manager;
        splash = splashScreen;
    }

    public void run() {
        WorkbenchManagerImpl.finishStartup(manager, splash);
    }
}

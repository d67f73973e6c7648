package com.zalvevio.framework.general;

import com.zalvevio.framework.components.SplashScreen;

/**
 * Task that passes the stored manager, splash screen and command-line arguments to
 * WorkbenchManagerImpl.startWithArguments when it is run.
 */
class WorkbenchManagerImpl$17 implements Runnable {

    final String arguments[];
    final WorkbenchManagerImpl manager;
    final SplashScreen splash;

    WorkbenchManagerImpl$17(WorkbenchManagerImpl manager, SplashScreen splashScreen, String args[]) {
        this.manager = manager;
        splash = splashScreen;
        arguments = args;
    }

    public void run() {
        WorkbenchManagerImpl.startWithArguments(manager, splash, arguments);
    }
}

package com.zalvevio.api.free.workbench;

/**
 * The running workbench: the one place that hands out the frame, managers and settings.
 */
public abstract class WorkbenchManager {

    /** Start without restoring the previous session (Shift held on the splash, or set by the start). */
    public static boolean CLEANMODE;

    private static WorkbenchManager sharedInstance;

    protected WorkbenchManager() {
        sharedInstance = this;
    }

    public static WorkbenchManager getSharedInstance() {
        return sharedInstance;
    }
}

package com.zalvevio.api.free.workbench;

import com.zalvevio.api.base.exception.ExceptionHandlerRegister;
import com.zalvevio.api.base.process.FrontMostProcessObserver;
import com.zalvevio.api.free.actions.ActionManager;
import com.zalvevio.api.free.editors.framework.EditorManager;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;
import com.zalvevio.api.free.framework.preferences.PreferenceManager;
import com.zalvevio.api.free.framework.usersettings.UserSettingsManager;
import com.zalvevio.api.free.framework.workspace.WorkspaceManager;

/**
 * The running workbench: the one place that hands out the frame, managers and settings.
 */
public abstract class WorkbenchManager {

    /** Start without restoring the previous session (Shift held on the splash, or set by the start). */
    public static boolean CLEANMODE;

    /**
     * The one manager that getSharedInstance returns.
     */
    private static WorkbenchManager sharedInstance;

    protected WorkbenchManager() {
        // Set in the base constructor, before any subclass constructor body runs, so the shared
        // manager may not be fully built yet. Constructing a second manager replaces the first.
        sharedInstance = this;
    }

    public static WorkbenchManager getSharedInstance() {
        // Null until a manager has been constructed.
        return sharedInstance;
    }

    /** The main window, or null before it is built. */
    public abstract MainFrame getMainFrame();

    public abstract ActionManager getActionManager();

    public abstract EditorManager getEditorManager();

    public abstract UserSettingsManager getUserSettingsManager();

    public abstract WorkspaceManager getWorkspaceManager();

    public abstract PreferenceManager getPreferenceManager();

    public abstract ExceptionHandlerRegister getExceptionHandlerRegister();

    /** What stores objects, or null when no storage (navigation area) is installed. */
    public abstract CanSaveObject getObjectSaver();

    /** Shows the progress of the front-most running process. */
    public abstract FrontMostProcessObserver getFrontMostProcessObserver();

    /** Creates the workbench's algorithms (the tools of the toolbox). */
    public abstract AlgorithmFactory getAlgorithmFactory();

    /** Called once the first start (no saved session) has finished. */
    public abstract void doneLaunching();
}

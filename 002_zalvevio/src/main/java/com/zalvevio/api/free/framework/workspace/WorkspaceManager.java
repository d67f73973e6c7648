package com.zalvevio.api.free.framework.workspace;

import java.util.Collection;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;

/**
 * Holds the workspaces and knows the current one.
 */
public interface WorkspaceManager extends UserSettingsStateable {

    /**
     * WorkspaceManager is itself a UserSettingsStateable, so its state is kept between runs.
     */
    Workspace createNewWorkspace(String name);

    /** @return false if the workspace may not be removed (the default one) */
    boolean removeWorkspace(Workspace workspace);

    /**
     * Raw collections: the element type is not declared, so callers cast.
     */
    Collection getWorkspaceList();

    Workspace getCurrentWorkspace();

    void setCurrentWorkspace(String name);

    Workspace getWorkspaceByName(String name);

    void addWorkspaceListener(WorkspaceManagerListener listener);

    Collection getEditorsForObject(ClcObject object);

}

package com.zalvevio.api.free.framework.workspace;

import java.util.Collection;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.framework.currentobject.CurrentContainerListener;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;
import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;

/**
 * Holds the workspaces and knows the current one.
 */
public interface WorkspaceManager extends UserSettingsStateable {

    /** Restores the workspaces' contents unless {@code startClean}. */
    void startup(boolean startClean);

    Workspace createNewWorkspace(String name);

    /** @return false if the workspace may not be removed (the default one) */
    boolean removeWorkspace(Workspace workspace);

    Collection getWorkspaceList();

    Workspace getCurrentWorkspace();

    void setCurrentWorkspace(String name);

    Workspace getWorkspaceByName(String name);

    void addWorkspaceListener(WorkspaceManagerListener listener);

    void removeWorkspaceListener(WorkspaceManagerListener listener);

    boolean selectEditor(Editor editor, boolean bringToFrontIfDetached);

    void closeEditorsForObject(ClcObject object);

    /** @return whether the structure may now be deleted or moved */
    boolean closeEditorsWhenObjectsAreInContainer(PersistenceStructure structure);

    Collection getEditorsForObject(ClcObject object);

    boolean saveAllDirtyObjects(boolean promptNewName, boolean promptUpdate, CanSaveObject.SaveHandler handler);

    void addCurrentContainerListener(CurrentContainerListener listener);

    void removeCurrentContainerListener(CurrentContainerListener listener);

    CurrentObjectsContainer getCurrentObjectsContainer();
}

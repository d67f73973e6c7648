package com.zalvevio.api.free.framework.workspace;

import com.zalvevio.api.free.editors.framework.AreaSplitType;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.framework.currentobject.CurrentContainerManager;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;

/**
 * A named set of open editors; one workspace is shown at a time.
 */
public interface Workspace extends Comparable<Workspace> {

    /**
     * UserSettingsManager stores workspaces under this name, so two with one name are kept as one.
     */
    String getName();

    WorkspaceView getWorkspaceView();

    CurrentContainerManager getCurrentContainerManager();

    /** The editor area the user worked in last. */
    EditorArea getCurrentEditorArea();

    /**
     * Listeners added below are told of changes of the current editor area.
     */
    void setCurrentEditorArea(EditorArea area);

    void addEditorAreaListener(WorkspaceEditorAreaListener listener);

    void removeEditorAreaListener(WorkspaceEditorAreaListener listener);

    /** Splits the top-level area holding the editor; the new area becomes current. */
    void splitArea(Editor editor, AreaSplitType type);

    /**
     * Lets callers treat the workspace as empty.
     */
    boolean containsNoEditors();

    /** Lets the editors set up their calculation actions once the workbench has started. */
    void initCalculationActions();

    /**
     * Saves the dirty objects of the open editors.
     *
     * @return false if the user cancelled
     */
    boolean saveAllDirtyObjects(boolean promptNewName, boolean promptUpdate, boolean askFirst, boolean includeUnchanged,
                                CanSaveObject.SaveHandler handler);

    void cleanup();
}

package com.zalvevio.framework.workspace;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.SwingUtilities;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;
import com.zalvevio.api.free.editors.framework.AreaSplitType;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.framework.currentobject.CurrentContainerListener;
import com.zalvevio.api.free.framework.currentobject.CurrentContainerManager;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.framework.workspace.WorkspaceEditorAreaListener;
import com.zalvevio.api.free.framework.workspace.WorkspaceView;
import com.zalvevio.api.free.gui.dialog.BusyWindow;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.editor.EditorAreaImpl;

/**
 * One workspace: its editor area (shown by its workspace view), the area the user worked in last
 * and its current objects container. Workspaces sort by name.
 */
public class WorkspaceController implements Workspace {

    private final WorkbenchManager workbenchManager;
    private final String name;
    private final EditorAreaImpl editorArea;
    private final WorkspaceView workspaceView;
    private final WorkspaceCurrentContainerManager currentContainerManager;
    private final List<WorkspaceEditorAreaListener> editorAreaListeners = new ArrayList<WorkspaceEditorAreaListener>();
    /**
     * Starts as the top-level area; setCurrentEditorArea changes it and tells the listeners.
     */
    private EditorArea currentEditorArea;
    /** Objects that became clean while saving all (see WorkspaceController$9). */
    int savedHandlerCount;

    public WorkspaceController(WorkbenchManager workbenchManager, String name) {
        this.workbenchManager = workbenchManager;
        this.name = name;
        this.currentContainerManager = new WorkspaceCurrentContainerManager(workbenchManager, name);
        this.editorArea = new EditorAreaImpl(workbenchManager, this, null);
        this.currentEditorArea = editorArea;
        this.workspaceView = new WorkspaceView(editorArea);
    }

    public String getName() {
        return name;
    }

    public WorkspaceView getWorkspaceView() {
        return workspaceView;
    }

    public CurrentContainerManager getCurrentContainerManager() {
        return currentContainerManager;
    }

    public EditorArea getCurrentEditorArea() {
        return currentEditorArea;
    }

    /**
     * Listeners hear only of a real change; setting the same area again does nothing.
     */
    public void setCurrentEditorArea(EditorArea area) {
        EditorArea old = currentEditorArea;
        if (area == old) {
            return;
        }
        currentEditorArea = area;
        // A copy of the list is walked, so a listener may add or remove listeners while being
        // told.
        for (WorkspaceEditorAreaListener listener : new ArrayList<WorkspaceEditorAreaListener>(editorAreaListeners)) {
            listener.currentEditorAreaChanged(old, area);
        }
    }

    public void addEditorAreaListener(WorkspaceEditorAreaListener listener) {
        editorAreaListeners.add(listener);
    }

    public void removeEditorAreaListener(WorkspaceEditorAreaListener listener) {
        editorAreaListeners.remove(listener);
    }

    /** Splits the top-level area holding the editor (later, on the event thread). */
    public void splitArea(Editor editor, AreaSplitType type) {
        SwingUtilities.invokeLater(new WorkspaceController$4(this, editor, type));
    }

    /**
     * Editors in nested split areas count too.
     */
    public boolean containsNoEditors() {
        return editorArea.getEditorsRecursive().isEmpty();
    }

    /**
     * Lets the toolbox actions that depend on the current objects (those that are current
     * container listeners) follow this workspace's current container.
     */
    public void initCalculationActions() {
        // The deep list takes in the actions inside toolbox folders as well, so tools put in
        // sub-folders follow the current container too.
        for (ClcAction action : StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP.getContainedActionsDeep()) {
            if (action instanceof CurrentContainerListener) {
                currentContainerManager.addContainerListner((CurrentContainerListener) action);
            }
        }
    }

    /**
     * Saves the changed objects of the open editors through the workbench's object saver, behind a
     * busy window; {@code handler} is told when all of them are saved.
     *
     * @param askFirst ask the user before saving
     * @param showBusyWindow show the busy window while saving
     * @return false if there is something to save but the user cancelled
     */
    public boolean saveAllDirtyObjects(boolean promptNewName, boolean promptUpdate, boolean askFirst, boolean showBusyWindow,
                                       CanSaveObject.SaveHandler handler) {
        // A set, so an object open in several editors is saved once.
        HashSet<ClcObject> dirty = new HashSet<ClcObject>();
        for (Editor editor : editorArea.getEditorsRecursive()) {
            if (editor.getObject().isDirty()) {
                dirty.add(editor.getObject());
            }
        }
        // Nothing to save: the handler is still told, so whoever waits on it can go on.
        if (dirty.isEmpty()) {
            if (handler != null) {
                handler.savingIsDone();
            }
            return true;
        }
        CanSaveObject saver = workbenchManager.getObjectSaver();
        if (saver == null) {
            // nothing can store objects: the changes are lost if the user agrees
            if (ClcMessages.showConfirm(workbenchManager.getMainFrame(), "The changes in workspace " + name
                    + " cannot be saved. Discard them?", name, 2) != ClcMessages.OK) {
                // Declined: the changes stay, and false tells the caller the user stopped it.
                return false;
            }
            // The handler hears that saving is done although nothing was stored.
            if (handler != null) {
                handler.savingIsDone();
            }
            return true;
        }
        // With askFirst, declining leaves every object unsaved and returns false.
        if (askFirst && ClcMessages.showConfirm(workbenchManager.getMainFrame(),
                "Save the changes in workspace " + name + "?", name, 3) != ClcMessages.OK) {
            return false;
        }
        // Reset for this round of saving, before any save is started.
        savedHandlerCount = 0;
        BusyWindow busyWindow = new BusyWindow(workbenchManager.getMainFrame(), "Saving");
        // The window is made even when it is not shown, so the shared handler below always gets
        // one.
        busyWindow.setVisible(showBusyWindow);
        // One handler for all saves, given the number of objects to expect and a reader lock over
        // them.
        CanSaveObject.SaveHandler each = new WorkspaceController$7(this, new PermissionToolsBasic.ReaderLock(dirty), dirty.size(), busyWindow);
        for (ClcObject object : dirty) {
            // The listener goes on before the save starts, so it is in place however soon the save
            // finishes.
            object.addClcObjectListener(new WorkspaceController$9(this, dirty, handler));
            saver.saveObject(object, promptNewName, promptUpdate, each);
        }
        // True means the saves were started, not that they are done; the handler reports that.
        return true;
    }

    /** Closes all editors. */
    public void cleanup() {
        // Editors in nested split areas are closed too.
        for (Editor editor : editorArea.getEditorsRecursive()) {
            editorArea.removeEditor(editor, false, true);
        }
    }

    /**
     * Plain String order, by name only and case-sensitive: "B" sorts before "a".
     */
    public int compareTo(Workspace other) {
        return name.compareTo(other.getName());
    }
}

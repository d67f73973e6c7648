package com.zalvevio.api.free.editors.framework;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * Knows the editor classes for each kind of object, opens objects in editors and tells listeners
 * which editor is current.
 */
public class EditorManager {

    /** An editor class and the objects it shows, with the name and icon of its view button. */
    public static final class EditorType {
        public final Class<? extends Editor> editorClass;
        public final Class<?> objectClass;
        public final String viewName;
        public final Icon icon;

        /**
         * Package-private, so types are made only through addEditorType.
         */
        EditorType(Class<? extends Editor> editorClass, Class<?> objectClass, String viewName, Icon icon) {
            this.editorClass = editorClass;
            this.objectClass = objectClass;
            this.viewName = viewName;
            this.icon = icon;
        }
    }

    private final WorkbenchManager manager;
    private final List<EditorType> editorTypes = new ArrayList<EditorType>();
    private final List<EditorListenerAdapter> listeners = new ArrayList<EditorListenerAdapter>();
    private Editor currentEditor;

    public EditorManager(WorkbenchManager manager) {
        this.manager = manager;
    }

    /** Registers an editor class for objects of {@code objectClass}; the first one registered opens them. */
    public void addEditorType(Class<? extends Editor> editorClass, Class<?> objectClass, String viewName, Icon icon) {
        // Duplicates are kept; a later registration never replaces the first for the same objects.
        editorTypes.add(new EditorType(editorClass, objectClass, viewName, icon));
    }

    /** The editor types that can show the object, in registration order. */
    public List<EditorType> getEditorTypes(ClcObject object) {
        List<EditorType> result = new ArrayList<EditorType>();
        for (EditorType type : editorTypes) {
            // A null object is no instance of anything, so it matches no type.
            if (type.objectClass.isInstance(object)) {
                result.add(type);
            }
        }
        return result;
    }

    /**
     * Opens the objects in the first editor registered for them, as a tab of the current
     * workspace's current editor area.
     */
    public Editor showEditor(ClcObject... objects) throws Exception {
        // The first object alone picks the editor class; an empty call fails here on the array
        // index.
        List<EditorType> types = getEditorTypes(objects[0]);
        if (types.isEmpty()) {
            throw new IllegalArgumentException("No editor for " + objects[0].getClass().getName());
        }
        Workspace workspace = manager.getWorkspaceManager().getCurrentWorkspace();
        // The editor class needs an accessible no-arg constructor, or reflection throws here.
        Editor editor = types.get(0).editorClass.getDeclaredConstructor().newInstance();
        // init runs before the tab is added, so the tab title can already read the editor's
        // object. If init throws, no tab is added.
        editor.init(manager, objects, workspace);
        workspace.getCurrentEditorArea().addEditor(editor);
        return editor;
    }

    public Editor getCurrentEditor() {
        return currentEditor;
    }

    public void setCurrentEditor(Editor editor) {
        setCurrentEditor(editor, false, false);
    }

    /**
     * @param bringToFront bring the main window to the front
     * @param notifyAlways tell the listeners even if the editor was current already
     */
    public void setCurrentEditor(Editor editor, boolean bringToFront, boolean notifyAlways) {
        // Compared by identity and before the assignment; null means no current editor.
        boolean changed = editor != currentEditor;
        currentEditor = editor;
        // The main frame can be null, so toFront is skipped then.
        if (bringToFront && manager.getMainFrame() != null) {
            manager.getMainFrame().toFront();
        }
        if (changed || notifyAlways) {
            // A copy, so listeners may add listeners while being told.
            for (EditorListenerAdapter listener : new ArrayList<EditorListenerAdapter>(listeners)) {
                listener.currentEditor(editor);
            }
        }
    }

    public void addEditorListener(EditorListenerAdapter listener) {
        listeners.add(listener);
    }
}

package com.zalvevio.api.free.editors.framework;

import java.awt.Component;
import java.util.Collection;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * An area of tabs holding editors. An area can be split in two; the second part is a child area.
 */
public interface EditorArea {

    Component getView();

    /** Adds the editor as a tab and makes it current. */
    void addEditor(Editor editor);

    /**
     * Closes the editor's tab.
     *
     * @param askSave ask whether to save a changed object first
     * @param cleanup clean the editor up
     * @return false if the user cancelled
     */
    boolean removeEditor(Editor editor, boolean askSave, boolean cleanup);

    /** The area (this or a child) that holds the editor, or null. */
    EditorArea getAreaForEditor(Editor editor);

    EditorArea getParentArea();

    /**
     * The second part becomes a child area of this one; see getParentArea.
     */
    void splitArea(AreaSplitType type, boolean selectNewArea);

    /** Removes an empty child area again. */
    void fusionateIfEmpty();

    /** An editor (here or in a child) showing the object, or null. */
    Editor getEditorForObject(ClcObject object);

    /**
     * All editors showing the object, where getEditorForObject gives at most one.
     */
    Collection<Editor> getEditorsForObject(ClcObject object);

    /** The editors here and in the child areas. */
    Collection<Editor> getEditorsRecursive();

    /**
     * The index counts only this area's own tabs, which selectTab takes.
     */
    int getTabIndexForEditor(Editor editor);

    void selectTab(int index);

    /** Makes this area its workspace's current area. */
    void setCurrentArea();
}

package com.zalvevio.framework.editor;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;

import javax.swing.JComponent;

/**
 * Editor that chooses the editor class to use for given object(s)
 *
 */
public interface EditorMaster extends Editor {

    /**
     * Gets the class of the editor to be used for the given objects.
     * @param objects the objects to show
     * @return The editor class to be used
     */
    public Class<?> getEditorClass(ClcObject[] objects);

    /**
     * Gets the view displayed for this editor
     * 
     * @return The view of this editor
     */
    public JComponent getEditorView();

}

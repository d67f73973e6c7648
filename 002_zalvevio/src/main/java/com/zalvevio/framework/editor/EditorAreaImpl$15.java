/*
 * Object listener bound to one editor's tab. When the object's fields or dirty state change, it
 * schedules a tab refresh through a runnable that reads this listener's editorArea and editor.
 */
package com.zalvevio.framework.editor;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectListenerAdapter;
import com.zalvevio.api.free.editors.framework.Editor;

import javax.swing.SwingUtilities;

class EditorAreaImpl$15 extends ClcObjectListenerAdapter
{
    EditorAreaImpl$15( EditorAreaImpl area, Editor editor_ )
    {
        super();
        editorArea = area;
        editor = editor_;
    }

    @Override
    public void fieldsChanged( ClcObject clcobject, boolean flag )
    {
        super.fieldsChanged( clcobject, flag );
        updateTab();
    }

    @Override
    public void dirtyChanged( ClcObject clcobject, boolean flag )
    {
        updateTab();
    }

    void updateTab()
    {
        // invokeLater moves the tab pane update onto the Swing event thread, whatever thread sent
        // the change notification.
        SwingUtilities.invokeLater( new EditorAreaImpl$15$0(this) );
    }

    final EditorAreaImpl editorArea;
    final Editor editor;
}

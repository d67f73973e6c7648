package com.zalvevio.api.free.framework.workspace;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import com.zalvevio.api.free.editors.framework.EditorArea;

/**
 * What a workspace shows in the centre of the main window: its editor area.
 */
public class WorkspaceView extends JPanel {

    private static final long serialVersionUID = 1L;

    private final EditorArea editorArea;

    public WorkspaceView(EditorArea editorArea) {
        super(new BorderLayout());
        this.editorArea = editorArea;
        // The area's view is added once here and fills the centre.
        add(editorArea.getView(), BorderLayout.CENTER);
    }

    public EditorArea getEditorArea() {
        return editorArea;
    }
}

package com.zalvevio.api.free.framework.workspace;

import com.zalvevio.api.free.editors.framework.EditorArea;

/**
 * Told when the current editor area of a workspace changes.
 */
public interface WorkspaceEditorAreaListener {

    /**
     * Gets the area left and the one now current.
     */
    void currentEditorAreaChanged(EditorArea oldArea, EditorArea newArea);
}

/*
 * Splits the area holding a given editor, as a Runnable the workspace controller builds with that
 * editor and a split type. With RuntimeFlags.enabled off, the split happens only when the editor
 * has an area and that area has no parent; with it on, the editor's own area is split without
 * checks.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.editors.framework.AreaSplitType;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorArea;

class WorkspaceController$4 implements Runnable {
    final Editor val$editor;
    final AreaSplitType val$splitType;
    final WorkspaceController this$0;

    WorkspaceController$4(WorkspaceController workspaceController, Editor editor, AreaSplitType areaSplitType) {
        this.this$0 = workspaceController;
        this.val$editor = editor;
        this.val$splitType = areaSplitType;
    }

    public void run() {
        boolean flag = RuntimeFlags.enabled;
        EditorArea editorArea = this.this$0.getWorkspaceView().getEditorArea().getAreaForEditor(this.val$editor);
        EditorArea targetArea = editorArea;
        // An editor with no area leaves nothing to split.
        if (!flag) {
            if (targetArea == null) {
                return;
            }
            targetArea = editorArea.getParentArea();
        }
        // only an area without a parent is split
        if (!flag) {
            if (targetArea != null) {
                return;
            }
            targetArea = editorArea;
        }
        targetArea.splitArea(this.val$splitType, true);
    }
}

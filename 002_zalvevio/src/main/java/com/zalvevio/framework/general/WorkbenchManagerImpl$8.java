package com.zalvevio.framework.general;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;

/**
 * Undo listener that adds each reported edit to the manager's shared undoManager.
 */
class WorkbenchManagerImpl$8 implements UndoableEditListener {

    final WorkbenchManagerImpl manager;

    WorkbenchManagerImpl$8(WorkbenchManagerImpl manager) {
        this.manager = manager;
    }

    public void undoableEditHappened(UndoableEditEvent event) {
        UndoableEdit edit = event.getEdit();
        // Edits are added in the order events arrive, which sets the order in which undo steps
        // back through them.
        manager.undoManager.addEdit(edit);
    }
}

/*
 * Runs a subclass's undo or redo step only after the base class has accepted it, and keeps the
 * edited object in a no-undo block for the whole step; the finally closes the block even when the
 * step throws.
 */
package com.zalvevio.api.free.datatypes;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * An undoable change of a data object; undoing and redoing it are not themselves recorded.
 */
public abstract class ClcUndoableEdit extends AbstractUndoableEdit {

    /**
     * Fixed so that stored edits of this class keep reading back.
     */
    private static final long serialVersionUID = 1L;

    private final ClcObject object;

    protected ClcUndoableEdit(ClcObject object) {
        this.object = object;
    }

    protected abstract void performRedo() throws CannotRedoException;

    protected abstract void performUndo() throws CannotUndoException;

    /**
     * super.redo() throws CannotRedoException before the block is opened, so a refused redo leaves
     * no block open.
     */
    public void redo() throws CannotRedoException {
        super.redo();
        object.startNoUndoBlock();
        try {
            performRedo();
        } finally {
            object.endNoUndoBlock();
        }
    }

    public void undo() throws CannotUndoException {
        super.undo();
        object.startNoUndoBlock();
        try {
            performUndo();
        } finally {
            object.endNoUndoBlock();
        }
    }
}

/*
 * Intercepts key presses in the sequence editor to apply selection shortcuts, then forwards each
 * event to a wrapped dispatcher. Control or Command plus A selects the whole sequence. Shift with
 * Right or Left moves the selection's last interval by one position in that direction. The
 * delegate then receives the same event, including events already acted on, and its answer becomes
 * the result.
 */
package com.zalvevio.plugins.editors.graphics.newsequence;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceEditorKeyDispatcher;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.KeyEvent;

/**
 * Handles select-all and shift+arrow selection keys, then forwards keyboard events to the given delegate.
 */
class DelegatingKeyDispatcher implements SequenceEditorKeyDispatcher {

    /**
     * May be null; dispatchKeyEvent then reports every event as not handled.
     */
    final SequenceEditorKeyDispatcher delegate;

    DelegatingKeyDispatcher(SequenceEditorKeyDispatcher delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean dispatchKeyEvent(final WorkbenchManager manager, final Sequence sequence, final KeyEvent e) {
        // Only KEY_PRESSED events trigger the shortcuts; typed and released events go straight to
        // the delegate.
        if (e.getID() == KeyEvent.KEY_PRESSED) {
            final int keyCode = e.getKeyCode();
            if (keyCode == KeyEvent.VK_A && Platform.isControlOrCommandDown(e)) {
                // The region is built from 0 and getLength(), so it covers the whole sequence
                // whatever is selected now.
                sequence.getSelection().setRegion(new Region(0, sequence.getLength()));
            }
            if (e.isShiftDown()) {
                if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
                    moveSelection(sequence, 1);

                } else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
                    moveSelection(sequence, -1);
                }
            }
        }
        // The shortcuts never consume the event: only the delegate's answer decides whether it
        // counts as handled, and a null delegate gives false.
        return delegate == null ? false : delegate.dispatchKeyEvent(manager, sequence, e);
    }

    private final void moveSelection(final Sequence sequence, final int step) {
        SequenceSelection selection = sequence.getSelection();
        // The step is passed through unchanged: 1 for Shift+Right, -1 for Shift+Left.
        selection.moveLastInterval(step);
    }

}

package com.zalvevio.api.free.actions;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.TransferHandler;

import com.zalvevio.api.free.actions.framework.ClcAction;

/**
 * The workbench's actions by class key.
 */
public class ActionManager {

    private final Map<String, ClcAction> actions = new HashMap<String, ClcAction>();
    /**
     * One copy action per manager, shared by every caller.
     */
    private final ClcAction copyAction = new CopyAction();

    public void addAction(ClcAction action) {
        // A later action with the same class key replaces the earlier one.
        actions.put(action.getClassKey(), action);
    }

    /** The action registered under the key, or null. */
    public ClcAction getAction(String classKey) {
        return actions.get(classKey);
    }

    /** Copies the selection of the focused view to the clipboard. */
    public ClcAction getCopyAction() {
        return copyAction;
    }

    private static final class CopyAction extends ClcAction {
        private static final long serialVersionUID = 1L;
        private final Action swingCopy = TransferHandler.getCopyAction();

        CopyAction() {
            super("Copy");
        }

        public void actionPerformed(ActionEvent e) {
            // Swing's copy works on the event source: hand it the focused view
            Component focused = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
            // The permanent focus owner ignores focus briefly taken by menus; with no owner, the
            // copy is skipped.
            if (focused != null) {
                swingCopy.actionPerformed(new ActionEvent(focused, e.getID(), (String) swingCopy.getValue(Action.NAME)));
            }
        }
    }
}

/*
 * Turns a mouse click into an invocation of the action that the owner's workbench action manager
 * holds under a fixed key, using the clicked component as the event source.
 */
package com.zalvevio.framework.general;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;

class ActionMouseListener extends MouseAdapter {
    private static final String actionKey = "";

    final OverlayManager owner;

    ActionMouseListener(OverlayManager owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        final boolean flag = ResolverRegistrator.flag;
        Action action = owner.workbench.getActionManager().getAction(actionKey);
        if (!flag) {
            // With no registered action, the click is ignored.
            if (action == null) return;
        }
        action.actionPerformed(new ActionEvent(e.getSource(), 0, ""));
    }
}

/*
 * Draws tree cells and adds the enabled state, icon and tool tip for action leaves.
 */
package com.zalvevio.framework;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import com.zalvevio.api.free.actions.framework.ClcAction;

/**
 * Shows an action with its name, icon and description; a disabled action is greyed out.
 */
public class ActionTreeCellRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		// The superclass sets the text and default icons first; the lines below only override
		// them.
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		if (value instanceof ActionNode) {
			ClcAction action = ((ActionNode) value).getAction();
			setEnabled(action.isEnabled());
			// The default tree icon stays whenever the action has no small icon.
			if (action.getValue(ClcAction.SMALL_ICON) != null) {
				setIcon((javax.swing.Icon) action.getValue(ClcAction.SMALL_ICON));
			}
			setToolTipText((String) action.getValue(ClcAction.SHORT_DESCRIPTION));
		} else {
			// The same renderer component draws every cell, so other nodes must clear any tool tip
			// an action cell left behind.
			setToolTipText(null);
		}
		return this;
	}
}

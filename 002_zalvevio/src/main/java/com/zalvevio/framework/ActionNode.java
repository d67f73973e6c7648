/*
 * Wraps one action as a tree leaf that cannot take children and uses the action's name as the
 * node's text.
 */
package com.zalvevio.framework;

import javax.swing.tree.DefaultMutableTreeNode;

import com.zalvevio.api.free.actions.framework.ClcAction;

/**
 * A leaf of an {@link ActionTree}: one action.
 */
public class ActionNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 1L;

	public ActionNode(ClcAction action) {
		super(action, false);
	}

	public ClcAction getAction() {
		return (ClcAction) getUserObject();
	}

	@Override
	public String toString() {
		return getAction().getName();
	}
}

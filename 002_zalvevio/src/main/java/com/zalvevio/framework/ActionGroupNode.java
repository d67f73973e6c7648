package com.zalvevio.framework;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * A folder of an {@link ActionTree}: an action group, with a node for each sub-group and then
 * each action. The children are rebuilt when the group changes.
 */
public class ActionGroupNode extends DefaultMutableTreeNode implements ChangeListener {

	private static final long serialVersionUID = 1L;

	private final WorkbenchManager workbenchManager;

	public ActionGroupNode(WorkbenchManager workbenchManager, ActionGroup group) {
		super(group, true);
		this.workbenchManager = workbenchManager;
		// Registered before the children are built, so later group changes rebuild this node's
		// children.
		group.addChangeListener(this);
		buildChildren();
	}

	public ActionGroup getActionGroup() {
		return (ActionGroup) getUserObject();
	}

	private void buildChildren() {
		// Child groups come first, then actions. Each child group node follows its own group.
		removeAllChildren();
		for (ActionGroup child : getActionGroup().getChildGroups()) {
			add(new ActionGroupNode(workbenchManager, child));
		}
		for (ClcAction action : getActionGroup().getContainedActions()) {
			add(new ActionNode(action));
		}
	}

	public void stateChanged(ChangeEvent e) {
		buildChildren();
		// Children are rebuilt before the notice goes up, so the tree reads the new structure.
		structureChanged(this);
	}

	/**
	 * Called after the children of {@code node} (this or a descendant) were rebuilt; passes it up
	 * to the root, which the tree overrides.
	 */
	public void structureChanged(TreeNode node) {
		// The changed node, not this one, is passed up; passing stops at the topmost
		// ActionGroupNode.
		if (getParent() instanceof ActionGroupNode) {
			((ActionGroupNode) getParent()).structureChanged(node);
		}
	}

	@Override
	public String toString() {
		// The tree labels a node by its toString, so this is the folder's label.
		return getActionGroup().getName();
	}
}

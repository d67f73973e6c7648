package com.zalvevio.framework;

import java.util.EventObject;

import javax.swing.tree.DefaultTreeCellEditor;

/**
 * The editor of an {@link ActionTree}: names cannot be edited, so no edit ever starts; the tree
 * runs actions on click, key and popup instead.
 */
public class ActionTreeCellEditor extends DefaultTreeCellEditor {

	public ActionTreeCellEditor(ActionTree tree, ActionTreeCellRenderer renderer) {
		super(tree, renderer);
	}

	@Override
	public boolean isCellEditable(EventObject event) {
		// Returns false for every event, so neither clicks nor keys start an edit.
		return false;
	}
}

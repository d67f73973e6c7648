package com.zalvevio.api.clc.gui.events;

import java.util.EventListener;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public interface TreeNodeListener extends EventListener
{
	/**
	 * Called when an node entry of the tree is activated.
	 * 
	 * @param tp the path to an entry node in the tree hierarchy
	 */
	public void nodeActivated(TreePath tp);
	
	/**
	 * Called when a selection of nodes of the tree is activated.
	 * 
	 * @param dataModel the actual model of the tree
	 * @param selectionModel a selection of nodes from the tree
	 */
	public void selectionActivated(TreeModel dataModel, TreeSelectionModel selectionModel);
      
}

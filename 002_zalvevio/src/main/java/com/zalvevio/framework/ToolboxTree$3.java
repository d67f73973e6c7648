/*
 * Mouse handling for the toolbox tree: a double-click runs the selected action, and a popup
 * request opens the tree's one-item menu for that action.
 */
package com.zalvevio.framework;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.gui.ClcMouseAdapter;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

class ToolboxTree$3 extends ClcMouseAdapter {
		final ToolboxTree tree;

		public void mouseClicked(MouseEvent mouseevent) {
			TreePath treepath = tree.getSelectionPath();
			if( !ActionTree.sharedFlag && treepath == null )
				return;
			Object obj = treepath.getLastPathComponent();
		    boolean flag = ( (obj instanceof ActionNode));
			if( ActionTree.sharedFlag || flag ) {
				int count = mouseevent.getClickCount();
				// Single clicks only change the selection; the action runs on a click count of
				// exactly 2, unless sharedFlag is set.
				if( ActionTree.sharedFlag || count == 2 ) {
					TreePath clickedPath = tree.getClosestPathForLocation(mouseevent.getX(), mouseevent.getY());
					ActionNode node = (ActionNode) obj;
					ClcAction clcaction = node.getAction();
					// The action runs only if it is enabled and the path nearest the click is the
					// selected path, compared by reference with ==.
					if( clcaction.isEnabled() )
				        flag = ((clickedPath == treepath));
			        else{
					flag = false;
			        }
					if(flag)
					clcaction.actionPerformed(new ActionEvent(tree, 0, ""));
				}
			}
		}

		protected void handlePopup(MouseEvent mouseevent) {
			TreePath treepath = tree.getSelectionPath();
			if( !ActionTree.sharedFlag && treepath == null )
				return;
			Object obj = treepath.getLastPathComponent();
			if( !ActionTree.sharedFlag && !(obj instanceof ActionNode))
				return;
			tree.getPopupMenu().show(tree, mouseevent.getX(), mouseevent.getY());
			// The menu item is enabled or disabled after the menu is shown, following whether the
			// selected action is enabled.
			tree.popupMenuItem.setEnabled(((ActionNode) obj).getAction().isEnabled());
		}

		ToolboxTree$3(ToolboxTree toolboxtree) {
			super();
			tree = toolboxtree;
		}
	}

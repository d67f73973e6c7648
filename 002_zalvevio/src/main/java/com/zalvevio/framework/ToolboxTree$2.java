/*
 * Action behind the toolbox popup menu item; it runs the action of the currently selected node,
 * with the tree as the event source.
 */
package com.zalvevio.framework;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.TreePath;

class ToolboxTree$2 implements ActionListener {
				final ToolboxTree tree;

				public void actionPerformed(ActionEvent actionevent) {
					TreePath treepath = tree.getSelectionPath();
					if( !ActionTree.sharedFlag && treepath == null )
						return;
					Object obj = treepath.getLastPathComponent();
					// A selection that is not an ActionNode is ignored unless sharedFlag is set.
					if( !ActionTree.sharedFlag && !(obj instanceof ActionNode))
						return;
					else {
						((ActionNode) obj).getAction().actionPerformed(new ActionEvent(tree, 0, ""));
						return;
					}
				}

				ToolboxTree$2(ToolboxTree toolboxtree) {
					tree = toolboxtree;
				}
			}

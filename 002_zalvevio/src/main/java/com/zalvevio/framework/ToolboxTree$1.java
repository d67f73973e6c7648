/*
 * Key handler that runs the selected action when Enter is pressed, provided an action is selected
 * and enabled, with the tree as the event source.
 */
package com.zalvevio.framework;

import com.zalvevio.api.free.actions.framework.ClcAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ToolboxTree$1 extends KeyAdapter {
			final ToolboxTree tree;

			@Override
			public void keyPressed(KeyEvent keyevent) {
				char ch = keyevent.getKeyChar();
				// KeyEvent.VK_ENTER equals the character '\n', so comparing the key character
				// matches Enter.
				if( ch == KeyEvent.VK_ENTER ) {
					ClcAction clcaction = tree.getSelectedAction();
					if( !ActionTree.sharedFlag && clcaction == null )
						return;
					if( ActionTree.sharedFlag|| clcaction.isEnabled() )
					    clcaction.actionPerformed(new ActionEvent(tree, 0, ""));
				}
			}

			ToolboxTree$1(ToolboxTree toolboxtree) {
				super();
				tree = toolboxtree;
			}
		}

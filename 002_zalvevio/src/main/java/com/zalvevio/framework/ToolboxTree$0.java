/*
 * Enable listener that repaints the toolbox tree whenever an action's enabled state changes.
 */
package com.zalvevio.framework;

import com.zalvevio.api.free.actions.framework.ClcAction;

class ToolboxTree$0 implements ClcAction.EnableListener {
		final ToolboxTree tree;

		public void enabled(boolean isEnabled) {
			tree.repaint();
		}

		ToolboxTree$0(ToolboxTree toolboxtree) {
			tree = toolboxtree;
		}
	}

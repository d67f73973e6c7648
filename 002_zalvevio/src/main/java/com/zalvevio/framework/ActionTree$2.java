/*
 * Lengthens how long tooltips stay up while the mouse is over the tree: entering saves the global
 * dismiss delay and sets 15000 ms (15 s), and leaving restores the saved value.
 */
package com.zalvevio.framework;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ToolTipManager;

class ActionTree$2 extends MouseAdapter {
      final ActionTree tree;

      ActionTree$2(ActionTree actiontree) {
          super();
          tree = actiontree;
      }

      @Override
      public void mouseEntered(MouseEvent e) {
          super.mouseEntered(e);
          tree.savedDismissDelay = ToolTipManager.sharedInstance().getDismissDelay();
          ToolTipManager.sharedInstance().setDismissDelay(15000);
      }

      @Override
      public void mouseExited(MouseEvent e) {
          super.mouseExited(e);
          // ToolTipManager is shared by all components, so the old delay must be put back here.
          ToolTipManager.sharedInstance().setDismissDelay(tree.savedDismissDelay);
      }
  }

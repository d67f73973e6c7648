/*
 * Repaints the tree each time it gains or loses keyboard focus, so its drawing can follow the
 * focus state.
 */
package com.zalvevio.framework;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class ActionTree$3
          implements FocusListener {
      final ActionTree tree;

      public void focusGained(FocusEvent focusevent) {
          tree.repaint();
      }

      public void focusLost(FocusEvent focusevent) {
          tree.repaint();
      }

      ActionTree$3(ActionTree actiontree) {
          tree = actiontree;
      }
  }

/*
 * Forwards tree selection changes to ActionTree.selectionChanged, which does nothing by default
 * and can be overridden by subclasses.
 */
package com.zalvevio.framework;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

class ActionTree$4
          implements TreeSelectionListener {
      final ActionTree tree;

      public void valueChanged(TreeSelectionEvent treeselectionevent) {
          TreePath treepath = tree.getSelectionPath();
          // The hook receives the last component of the selection path, which is the selected node
          // itself.
          if( ActionTree.sharedFlag|| treepath != null )
              tree.selectionChanged(treepath.getLastPathComponent());
      }

      ActionTree$4(ActionTree actiontree) {
          tree = actiontree;
      }
  }

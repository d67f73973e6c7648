/*
 * Root node of an ActionTree's model; when its structure changes, it tells the tree's model to
 * reload that subtree and repaints the tree.
 */
package com.zalvevio.framework;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.swing.tree.TreeNode;

class ActionTree$1 extends ActionGroupNode {
                private static final long serialVersionUID =
                                        -3272471594914841722L;
                final ActionTree tree;

                @Override
                public void structureChanged(TreeNode treenode) {
                    // model is assigned in ActionTree.initialize just after this node is built, so
                    // it is null until then.
                    tree.model.nodeStructureChanged(treenode);
                    tree.repaint();
                }

                ActionTree$1(ActionTree actiontree, WorkbenchManager workbenchmanager, ActionGroup rootGroup) {
                    super(workbenchmanager, rootGroup);
                    tree = actiontree;
                }
            }

/*
 * Transfer handler for an ActionTree. Nothing is exported, dropped objects trigger the currently
 * selected action, and dropped files are opened one by one through FileOpener.
 */
package com.zalvevio.framework;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.datatransfer.ClcObjectTransferHandler;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;

class ActionTree$0 extends ClcObjectTransferHandler {
   private static final long serialVersionUID = 1935055900787489426L;
   final ActionTree tree;

          ActionTree$0(ActionTree actiontree) {
              super();
              tree = actiontree;
          }

          protected ClcObject[] exportCLCObjects(JComponent jcomponent) {
              // An empty array means a drag started from the tree carries no objects.
              return new ClcObject[0];
          }

          protected void importCLCObjects(JComponent c, ClcObject clcObjects[], boolean paramBoolean) {
              // The dropped objects are ignored, so only the tree's current selection decides what
              // runs, with the drop target as the event source.
              ClcAction selectedAction = tree.getSelectedAction();
              if( ActionTree.sharedFlag || selectedAction != null )
                  selectedAction.actionPerformed(new ActionEvent(c, 0, ""));
          }          
    	  
          protected void importFileList(JComponent c, List<File> flist) {
              for (File file : flist) {
                  try {
                      FileOpener.openFile(file.getPath());
                  } catch (Exception e) {
                      // Each file is opened on its own, so one failure is printed and the
                      // remaining files are still tried.
                      e.printStackTrace();
                  }
              }
          }

          public void cleanup(JComponent jcomponent, boolean flag) {
          }
      }

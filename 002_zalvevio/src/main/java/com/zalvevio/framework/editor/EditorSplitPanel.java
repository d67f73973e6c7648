/*
 * Presents an EditorGroup tree in Swing. A group that is not split shows its editors as tabs, and
 * a split group shows a JSplitPane whose two sides are child EditorSplitPanels built recursively
 * from the group's children. A listener registered on the group rebuilds the tabs, selects the
 * active tab, switches between the split and tab views, and moves the divider. Calling cleanup
 * detaches that listener, and turning a split off cleans up both child panels.
 */
package com.zalvevio.framework.editor;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.editors.framework.ClcTabbedPane;
import com.zalvevio.api.free.editors.framework.Editor;

import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * A panel for splitting and showing editors.
 */
public class EditorSplitPanel extends JPanel implements Cleanupable
{
  private static final long serialVersionUID = -6155592744151695097L;
  private EditorGroup editorGroup;
  private JSplitPane splitPane;
  private ClcTabbedPane tabbedPane;
  private EditorSplitPanel leftPane, rightPane;
  private EditorListener listener;
  
  /**
   * Creates an EditorSplitPanel for an EditorGroup.
   * 
   * @param editorGroup  The EditorGroup.
   */
  public EditorSplitPanel(EditorGroup editorGroup)
  {
    
    // the layout key is emptied, which a BorderLayout refuses; the one child fills the panel
    this.setLayout(new GridLayout(1, 1));
    this.editorGroup = editorGroup;
    
    initTabs();
    
    this.listener = new EditorListener()
    {
      public void editorsChanged(List<Editor> editors)
      {
        refreshTabs();
      }
      
      public void activeEditorChanged(Editor e)
      {
        selectActiveTab();
      }

      public void splitChanged(boolean enabled)
      {
        if (enabled)
        {
          initSplit();
          return;
        }
        // Tabs are restored first; the child panels are then cleaned up so their listeners stop
        // reacting to the child groups.
        refreshTabs();

        if (leftPane != null)
        {
          leftPane.cleanup();
        }
        if (rightPane == null) {
          return;
        }

        rightPane.cleanup();
      }
    
      public void dividerChanged(int divider)
      {
        splitPane.setDividerLocation(divider);
      }
    };
    editorGroup.addListener(listener);
  }
  
  private void initTabs()
  {
    // Only the first call builds the tabbed pane and the split pane.
    if (tabbedPane !=null)
    {
      return;
    }
    tabbedPane=new ClcTabbedPane(editorGroup.getWorkbenchManager())
    {
      private static final long serialVersionUID = 8465572966745650492L;
      // The tab close box is overridden to do nothing in this panel.
      protected void closeBoxHit(MouseEvent evt) {}
    };
    splitPane=new JSplitPane();
    if (!editorGroup.isSplit())
    {
      refreshTabs();
      return;
    }
    initSplit();
  }
  
  private void initSplit()
  {
    // Every split creates fresh child panels, each registering its own listener; recursion ends at
    // a group that is not split.
    leftPane=new EditorSplitPanel(editorGroup.getFirstChild());
    rightPane=new EditorSplitPanel(editorGroup.getSecondChild());

    // Only a split type other than NO_SPLIT and SPLIT_HORIZONTAL gives a vertical split; both of
    // those give a horizontal one.
    if (editorGroup.getSplitType() !=EditorGroup.NO_SPLIT
        && editorGroup.getSplitType() !=EditorGroup.SPLIT_HORIZONTAL)
    {
      splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    }
    else
    {
      splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
    }
    splitPane.setLeftComponent(leftPane);
    splitPane.setRightComponent(rightPane);
    EditorSplitPanel.this.removeAll();
    EditorSplitPanel.this.add(splitPane,layoutKey);
    EditorSplitPanel.this.revalidate();
  }
  
  private void refreshTabs()
  {
    // Tabs are rebuilt from scratch in the group's editor order, so a tab index matches
    // getActiveIndex.
    tabbedPane.removeAll();
    
    for(Editor editor : editorGroup.getEditors())
    {
      tabbedPane.addTab(editor.getTabTitle(), editor.getMenuIcon(), editor.getModelView(), editor.getTabToolTip());
    }
    selectActiveTab();
    EditorSplitPanel.this.removeAll();
    EditorSplitPanel.this.add(tabbedPane,layoutKey);
    EditorSplitPanel.this.revalidate();
  }
  
  private void selectActiveTab()
  {
    int index = editorGroup.getActiveIndex();
    // A negative index means there is no active editor, and the current selection is left as it
    // is.
    if (index >= 0)
    {
      tabbedPane.setSelectedIndex(index);
    }
  }

  public void cleanup()
  {
    editorGroup.removeListener(listener);
  }
  
  /**
   * Gets the EditorGroup for this EditorSplitPanel.
   * 
   * @return  The EditorGroup.
   */
  public EditorGroup getEditorGroup()
  {
    return editorGroup;
  }

  // Decodes the XOR-masked string constant.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int mask;
      switch (index % 5)
      {
        case 0:
          mask = 86;
          break;
        case 1:
          mask = 33;
          break;
        case 2:
          mask = 125;
          break;
        case 3:
          mask = 1;
          break;
        default:
          mask = 17;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
    }
    return new String(chars).intern();
  }

  /**
   * Constraint passed to add for the panel's single child, whether that is the tabs or the split
   * pane.
   */
  private static final String layoutKey = decode("");
}

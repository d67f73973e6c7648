/*
 * Shows the current editor's preference panel in an undecorated floating window beside the main
 * frame, and hides the window while the dock preference reports docked. Both the editor-change
 * listener and the preference-applied listener call refresh, which either fills the content panel
 * and shows the window or empties it and hides it. Each move passes the requested point through a
 * chain of snap helpers that pull the window to the screen edges and the main frame's edges when
 * within kSensitivity pixels. Dragging the grip icon resizes the window with similar snapping and
 * a 100-pixel minimum in each direction.
 */
package com.zalvevio.framework.editor;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorListenerAdapter;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelWindow;
import com.zalvevio.api.free.framework.preferences.DetachableTitlePanelDockPreference;
import com.zalvevio.api.free.framework.preferences.PreferenceSubscriber;
import com.zalvevio.api.free.util.ScreenUtil;
import com.zalvevio.api.free.workbench.MainFrame;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class EditorSidePanel extends SidePanelWindow
{
  private static final long serialVersionUID = 2154261173930731628L;
  
  private JLabel iconLabel;
  private JPanel gripPanel;
  /**
   * Pointer position inside the icon at mouse press; each drag subtracts it so the size changes by
   * the distance moved since the press.
   */
  private int dragOffsetX;
  private int dragOffsetY;
  
  private JPanel contentPanel;
  
  private EditorListenerAdapter editorListener;
  
  private Editor currentEditor;
  
  private WorkbenchManager workbenchManager;
  
  /**
   * Set true when showEditorPanel starts and cleared when there is nothing to show; together with
   * a non-null editor it decides whether the window becomes visible.
   */
  private boolean updating;

  /**
   * Working copy of the requested location that the snap helpers adjust in turn; when several
   * helpers match, the last one run decides the value.
   */
  private int locationX, locationY;

  public EditorSidePanel(final Frame owner, final WorkbenchManager manager)
  {
    super(owner);
    setUndecorated(true);
    setFocusable(false);
    
    workbenchManager = manager;
    
    // Initialize panel
    this.contentPanel = new JPanel();
    this.contentPanel.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
    // the layout keys (TEXTS) are emptied, which a BorderLayout refuses: stack the panel above the grip
    this.contentPanel.setLayout(new BoxLayout(this.contentPanel, BoxLayout.Y_AXIS));
    this.getContentPane().setLayout(new GridBagLayout());
    this.getContentPane().add(this.contentPanel, 
                                new GridBagConstraints(
                                  0,0,1,1,1.0,1.0,
                                  GridBagConstraints.NORTHWEST,
                                  GridBagConstraints.BOTH,
                                  new Insets(0,0,0,0),
                                  0,0));
                                  
    // Listen for editor events
    this.editorListener = new EditorListenerAdapter()
    {
      public void currentEditor(final Editor editor)
      {
        // A repeat notification for the same editor is ignored, so the window is not rebuilt.
        if (editor == currentEditor)
          return;
        currentEditor = editor;
        refresh(manager, false);
      }
    };
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        manager.getEditorManager().addEditorListener(editorListener);
      }
    });
    
    // Listen for preference changes
    final PreferenceSubscriber prefListner = new PreferenceSubscriber(TEXTS[2]) 
    {
      public void preferencesApplied()
      {
        refresh(manager, false);
      }
    };
    // The doubly nested invokeLater puts the subscription and the first refresh behind the
    // editor-listener registration queued above, because the event queue runs runnables in order.
    SwingUtilities.invokeLater(new Runnable() {
    public void run() {
    SwingUtilities.invokeLater(new Runnable() {
    public void run() {
      manager.getPreferenceManager().addPreferenceSubscriber(prefListner);
      refresh(manager, false);
    }});
    }});
    
    // Add resize grip panel
    this.gripPanel = new JPanel();
    this.gripPanel.setLayout(new GridBagLayout());
    JLabel label = new JLabel();
    this.gripPanel.add(label, 
                            new GridBagConstraints(
                              0,0,1,1,1.0,0.0,
                              GridBagConstraints.WEST,
                              GridBagConstraints.HORIZONTAL,
                              new Insets(0,0,0,0),
                              0,0));
    iconLabel =
      new JLabel(
        IconLoader.loadIcon(TEXTS[3]));
    this.gripPanel.add(iconLabel, 
                         new GridBagConstraints(
                          1,0,1,1,0.0,0.0,
                          GridBagConstraints.WEST,
                          GridBagConstraints.NONE,
                          new Insets(0,0,0,0),
                          0,0));
    iconLabel.addMouseMotionListener(new MouseMotionAdapter()
    {
      public void mouseDragged(MouseEvent ev) 
      {
        // Event coordinates are relative to the icon. For example, with width 300 and a press at
        // x=5, a drag to x=25 gives 20 + 300 = 320.
        int width = ev.getX()-dragOffsetX;
        int height = ev.getY()-dragOffsetY;
        height += EditorSidePanel.this.getHeight();
        width += EditorSidePanel.this.getWidth();
        // Distance between the window's bottom edge and the main frame's bottom edge; below 14 the
        // height is set so the two bottoms line up.
        double diff = Math.abs(
          height+
          getLocation().getY()-
          (manager.getMainFrame().getLocation().getY()+manager.getMainFrame().getHeight()));
        if (diff < kSensitivity)
        {
          height = manager.getMainFrame().getY()+manager.getMainFrame().getHeight()-(int)getLocation().getY();
        }
        diff = Math.abs(getLocation().getX()+width-ScreenUtil.screenSize.width);
        if (diff < kSensitivity)
        {
          width = ScreenUtil.screenSize.width - (int)getLocation().getX();
        }
        // Checked after the screen-edge test, so when both match, the main frame wins and the
        // window's right edge stops 2 pixels short of the frame's left edge.
        diff = Math.abs(width+getLocation().getX() - manager.getMainFrame().getLocation().getX());
        if (diff < kSensitivity)
        {
          width = (int)manager.getMainFrame().getLocation().getX()-(int)getLocation().getX()-2;
        }
        
        if (width < 100)
          width = 100;
        if (height < 100)
          height = 100;
        setSize(width,height);
        validate();
      }
    });
        
    iconLabel.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        dragOffsetX = e.getX();
        dragOffsetY = e.getY();
      }

      public void mouseReleased(MouseEvent e)
      {
      }
    });
    
    addMouseListener(new MouseAdapter()
    {
      public void mouseExited(MouseEvent ev)
      {
      }
    });
  }
  
  /**
   * When a manager is present, every move runs all seven snaps in this order, and a later snap can
   * overwrite an earlier one; without a manager the point passes through unchanged.
   */
  public void setLocation(int x, int y)
  {
    if(this.workbenchManager != null) 
    {
      locationX = x;
      locationY = y;
      
      snapYToTopEdge();
      snapXToLeftEdge();
      snapXToScreenRightEdge();
      snapXToMainFrameRight();
      snapYToMainFrameTop();
      snapYToMainFrameBottom();
      snapXToMainFrameLeft();
    }
    
    super.setLocation(locationX, locationY);
  }
  
  private void snapYToTopEdge()
  {
    // On Mac any y within 35 of zero goes to 21; on other platforms a y within kSensitivity of
    // zero goes to 0.
    if (Platform.getCurrentPlatform() == Platform.MAC)
    {
      if (Math.abs(locationY) < 35)
      {
        locationY = 21;
      }
    }
    else if (Math.abs(locationY) < kSensitivity)
    {
      locationY = 0;
    }
  }
  
  private void snapXToLeftEdge()
  {
    if (Math.abs(locationX) < kSensitivity)
       locationX = 0;
  }
  
  private void snapXToScreenRightEdge()
  {
    // Example: with a screen width of 1920 and a window width of 300, x=1610 gives |1610+300-1920|
    // = 10 < 14, so x becomes 1620 and the window touches the right screen edge.
    if (Math.abs(locationX+getWidth()-ScreenUtil.screenSize.getWidth()) < kSensitivity)
    {
      locationX = (int)ScreenUtil.screenSize.getWidth() - getWidth();
    }
  }
  
  private void snapXToMainFrameRight()
  {
    MainFrame mainFrame = this.workbenchManager.getMainFrame();
    if (mainFrame == null)
       return;
    int x = (int)mainFrame.getLocation().getX()+mainFrame.getWidth();
    if (Math.abs(x-locationX) < kSensitivity)
    {
      // A left edge landing near the frame's right edge is placed 2 pixels beyond it.
      locationX = x+2;
    }
  }
  
  private void snapXToMainFrameLeft()
  {
    MainFrame mainFrame = this.workbenchManager.getMainFrame();
    if (mainFrame == null)
       return;
    // This is the x at which the window's right edge would meet the frame's left edge; a snap
    // leaves a 2-pixel gap.
    int x = (int)mainFrame.getLocation().getX()-getWidth();
    if (Math.abs(x-locationX) < kSensitivity)
    {
      locationX = x-2;
    }
  }
  
  private void snapYToMainFrameTop()
  {
    MainFrame mainFrame = this.workbenchManager.getMainFrame();
    if (mainFrame == null)
       return;
    int y = (int)mainFrame.getLocation().getY();
    if (Math.abs(y-locationY) < kSensitivity)
    {
      locationY = y;
    }
  }
  
  private void snapYToMainFrameBottom()
  {
    MainFrame mainFrame = this.workbenchManager.getMainFrame();
    if (mainFrame == null)
       return;
    
    int y = (int)mainFrame.getLocation().getY()+mainFrame.getHeight();
    // Compares the window's bottom edge, not its top edge, with the frame's bottom edge.
    if (Math.abs(y-locationY-getHeight()) < kSensitivity)
    {
      locationY = y-getHeight();
    }
  }
  
  private void refresh(final WorkbenchManager manager, 
      boolean pack)
  {
    // The cast requires the plugin registered under this id to be a
    // DetachableTitlePanelDockPreference.
    DetachableTitlePanelDockPreference dockPref = 
      (DetachableTitlePanelDockPreference)
      manager.getPreferenceManager().getPluginById(TEXTS[2]);
    boolean docked = dockPref.isDocked();
    if (!docked)
    {
      showEditorPanel(manager.getEditorManager().getCurrentEditor(), pack);
      return;
    }
    else 
    {
      this.contentPanel.removeAll();
      this.setVisible(false);
    }
  }
  
  private void showEditorPanel(Editor editor, boolean pack)
  {
    // The location is captured before the rebuild and restored through the overridden setLocation,
    // so snapping is applied again to the new size.
    Point location = getLocation();
    updating = true;
    if (editor != null)
    {
      JPanel panel = editor.getPreferencePanel();
      this.contentPanel.removeAll();
      if (panel != null)
      {
        // TEXTS[1] and TEXTS[0] are the layout constraints for the preference panel and the grip.
        this.contentPanel.add(panel, TEXTS[1]);
        this.contentPanel.add(this.gripPanel, TEXTS[0]);
      }
      else {
        // When the editor has no preference panel, the content is left empty and the window stays
        // hidden.
        updating = false;
      }
    }
    else
    {
      this.contentPanel.removeAll();
      updating = false;
    }
    if (pack)
    {
      pack();
      // After a pack, the height is capped at 800 pixels.
      int maxHeight = 800;
      if (getHeight() >maxHeight)
        setSize(getWidth(),maxHeight);
    }
    setLocation(location);
    setVisible((editor != null && updating));
    // The main frame is raised after every update; the constructor made this window non-focusable.
    this.workbenchManager.getMainFrame().toFront();
    repaint();
  }
  
  // Decodes the XOR-masked string constants.
  private static String decode(String encoded)
  {
    // Each character is XORed with one of five masks chosen by its index mod 5, and the result is
    // interned.
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int mask;
      switch (index % 5)
      {
        case 0:
          mask = 75;
          break;
        case 1:
          mask = 79;
          break;
        case 2:
          mask = 22;
          break;
        case 3:
          mask = 14;
          break;
        default:
          mask = 127;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
    }
    return new String(chars).intern();
  }

  /**
   * Decoded once when the class loads; the entries serve as the two layout constraints, the
   * preference id and the grip icon path.
   */
  private static final String[] TEXTS = {
    decode(""),
    decode(""),
    decode(""),
    decode("")
  };

  /**
   * Distance in pixels within which every snap check, for moves and for drag resizing, takes
   * effect.
   */
  private static final int kSensitivity=14;


}

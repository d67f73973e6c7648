package com.zalvevio.api.clc.editors.report.toc;

import com.zalvevio.api.clc.graphics.GraphicsEditor;
import com.zalvevio.api.clc.graphics.framework.ViewBounds;
import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.gui.components.FlippingTitleComponent;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * View for the side panel of a graphics editor for table of contents
 * 
 */
public class ReportTOCView extends SidePanelView 
{
  private static final long serialVersionUID = 8515441082252894887L;
  private ParameterPanel panel = null;
    private GraphicsEditor editor;
    private HashMap tocEntries = new HashMap();
    private Stack panelStack = new Stack();

    /**
     * Creates a new instance of ReportTOCView with the given
     * model for that view.
     * @param model the model for the view
     */
    public ReportTOCView(SidePanelModel model, GraphicsEditor editor) 
    {
        super(model);
        this.editor = editor;
        createUI();
    }

    /**
     * Get the JComponent of the view to put into a scroll pane in the
     * side panel.
     * @return a JComponent that will be put in the side panel
     */
    public JComponent getComponent() 
    {
        createUI();

        return panel;
    }

    /**
     * A call made by the side panel to synchronize the view with the model.
     * @param model the model of the view
     */
    public void updateUI(SidePanelModel model) 
    {
        createUI();
    }

    /**
     * Create the UI for the panel
     */
    private void createUI() 
    {
        if (panel == null) 
        {
            panel = new ParameterPanel();
            panelStack.push(panel);
        }
    }

    
    /**
     * Adds a clickable entry at the given level, or only updates its position
     * if an entry with the same bullet already exists.
     */
    public void addEntry (final String bullet, String title, double position, int level)
    {
        if (tocEntries.containsKey(bullet))
        {
            tocEntries.put(bullet, new Double(position));
            return;
        }

        // remove panels up to the level
        while (level + 1 < panelStack.size()) {
          panelStack.pop();
        }
        
        ParameterPanel panel = new ParameterPanel();
        final FlippingTitleComponent flipper = new FlippingTitleComponent(title, panel, 0, true, false);
        flipper.getTitleLabel().setText(strings[0] + flipper.getTitleLabel().getText() + strings[1]);
        flipper.getTitleLabel().setForeground(Color.blue);
        flipper.getTitleLabel().addMouseListener(new MouseAdapter()
        {
            private Cursor oldCursor;
            
            @Override
            public void mouseClicked(MouseEvent e)
            {
                linkClicked(bullet);
            }
            @Override
            public void mouseEntered(final MouseEvent e)
            {
                super.mouseEntered(e);
                oldCursor = ReportTOCView.this.getCursor();
                ReportTOCView.this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
            @Override
            public void mouseExited(final MouseEvent e)
            {
                super.mouseEntered(e);
                if (oldCursor != null)
                {
                    ReportTOCView.this.setCursor(oldCursor);
                }
                
                oldCursor = null;
            }
        });
        panel.addContainerListener(new ContainerAdapter() 
        {
            @Override
            public void componentAdded(ContainerEvent e) 
            {
                flipper.getIconLabel().setVisible(true);
            }
        });
        flipper.getIconLabel().setVisible(false);
        
        final ParameterPanel currentPanel = (ParameterPanel) panelStack.peek();
        SwingUtilities.invokeLater(new Runnable() 
        {
          public void run() 
          {
            currentPanel.addPair(flipper, level);
          }
        });
        panelStack.push(panel);
        tocEntries.put(bullet, new Double(position));
    }
    
    protected void linkClicked (Object entryKey)
    {
        ViewBounds bounds;
        
        List boundsListY = editor.getScrollPane().getBoundsListY();
        
        if (boundsListY.size() == 1)
        {
            bounds = (ViewBounds)boundsListY.get(0);
        }
        else
        {
            return;
        }
        bounds.setPosition((Double)tocEntries.get(entryKey));
        editor.revalidate();
    }

    // ---------------------------------------------------------------------------
    // Strings
    // ---------------------------------------------------------------------------  

    private static final String[] strings = new String[] {
        "",
        "",
    };
}

/*
 * Shows one check box per feature type from the visibility model, sorted case-insensitively,
 * followed by buttons that select or clear all boxes. The panel is built lazily on the first
 * getComponent call, and updateUI rebuilds the boxes from the model only once that panel exists. A
 * change is sent to the model by collecting the state of every box into a new map. suppressEvents
 * is raised while the buttons change boxes in bulk and is checked by CheckBoxActionListener; one
 * push follows each bulk change.
 */
package com.zalvevio.plugins.editors.structural;

import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.gui.StandardLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class FeatureVisibilityView extends SidePanelView {
    private static final long serialVersionUID = -5226980652847729052L;
    private StandardLayout                  panel = null;
    /**
     * Package-private so CheckBoxActionListener can read it; true only inside the select-all and
     * deselect-all loops.
     */
    boolean suppressEvents = false;
    
    /**
     * Holds the FeatureCheckBox instances in display order; cleared and refilled by
     * rebuildCheckBoxes.
     */
    private List checkBoxes						= new ArrayList();
    
    /**
     * Both buttons are created once per view and re-added to the panel on each rebuild, so the
     * listeners attached in getComponent are added only once.
     */
    private JButton selectAllButton 			= new JButton(strings[0]);
    private JButton deselectAllButton 			= new JButton(strings[1]);
    
    
    // resource strings /////////////////////////////////////////////////////////
    
    private static final String[] strings = {
        decode(""), 
        decode(""), 
    };

    // XOR-decodes an encoded resource string
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    // constructors ////////////////////////////////////////////////////////

    public FeatureVisibilityView(FeatureVisibilityModel model) {
        super(model);
    }
    
    // helpers ////////////////////////////////////////////////////////

    private FeatureVisibilityModel getFeatureModel() {
        return (FeatureVisibilityModel)getModel();
    }
    
    // plugin methods ////////////////////////////////////////////////////////
    
    public JComponent getComponent() {
        // The panel must exist before rebuildCheckBoxes, which adds components to it.
        if (panel == null) {
            panel = new StandardLayout();
            rebuildCheckBoxes();
            selectAllButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					suppressEvents = true;
					Iterator it = checkBoxes.iterator();
					while (it.hasNext()) {
						FeatureCheckBox f = (FeatureCheckBox)it.next();
						f.setSelected(true);
					}
					// Cleared before the push so later single clicks reach the model again.
					suppressEvents = false;
					pushSelectionToModel();					
					
				}
            });
            deselectAllButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					suppressEvents = true;
					Iterator it = checkBoxes.iterator();
					while (it.hasNext()) {
						FeatureCheckBox f = (FeatureCheckBox)it.next();
						f.setSelected(false);
					}
					suppressEvents = false;
					pushSelectionToModel();					
					
				}
            });
            
        }
        return panel;
    }

    // helpers /////////////////////////////////////////////////////
    
    private class FeatureCheckBox extends JCheckBox {

		private static final long serialVersionUID = -1009553347192131024L;

		/**
		 * Key written back into the model's map; equals the label text.
		 */
		public String featureType;
    	
    	public FeatureCheckBox(String type) {
			super(type);
			featureType = type;
		}
    	
    	
    }
    
    
    private void rebuildCheckBoxes() {
        Map featureMap = getFeatureModel().getFeatureVisibility();    

        // Only the list is cleared here; updateUI removes the old boxes from the panel before
        // calling this, and on the first build the panel is new.
        checkBoxes.clear();
        List list = new ArrayList(featureMap.keySet());
        // Gives a stable order independent of HashMap order, e.g. CDS, exon, Gene.
        Collections.sort(list, String.CASE_INSENSITIVE_ORDER);
        Iterator it = list.iterator();
        while (it.hasNext()) {
        	String type = (String)it.next();
        	Boolean visible = (Boolean)featureMap.get(type);
        	FeatureCheckBox checkBox = new FeatureCheckBox(type);
        	// A null flag is shown as selected, matching the model's default of visible.
        	if (visible == null) {
        		checkBox.setSelected(true);
        	} else {
        		checkBox.setSelected(visible.booleanValue());
        	}
        	checkBox.addActionListener(new CheckBoxActionListener(this));
        	panel.addComp(checkBox);
        	checkBoxes.add(checkBox);
        }
        // Buttons are added after the boxes, so they stay at the end after every rebuild.
        panel.addComp(selectAllButton);
        panel.addComp(deselectAllButton); 
    }
    
    
    final void pushSelectionToModel() {
        // A fresh map is built rather than editing the model's map; a type that has no box yet is
        // left out of it.
        Map newMap = new HashMap();
        Iterator it = checkBoxes.iterator();
        while (it.hasNext()) {
        	FeatureCheckBox f = (FeatureCheckBox)it.next();
        	newMap.put(f.featureType, new Boolean(f.isSelected()));
            
        }

        getFeatureModel().setFeatureVisibility(newMap);
    }

    public void updateUI(SidePanelModel model) {
        // Before getComponent there is nothing to refresh; the panel is built from the model's
        // current map at that point.
        if (panel == null) return;
        
        panel.removeAll();
        rebuildCheckBoxes();
        // Makes the layout take up the replaced components.
        panel.revalidate(); 
    }
}

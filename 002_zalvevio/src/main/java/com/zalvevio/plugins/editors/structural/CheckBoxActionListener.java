/*
 * Forwards each action event from a feature check box to the view, which pushes every box's state
 * into the model unless suppressEvents is set.
 */
package com.zalvevio.plugins.editors.structural;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxActionListener implements ActionListener {
	final FeatureVisibilityView view;

    CheckBoxActionListener(FeatureVisibilityView v) {
		view = v;
	}
	
    public void actionPerformed(ActionEvent e) {
    	if (view.suppressEvents) return;
    	view.pushSelectionToModel();
    }
}

/*
 * Handles mouse events on sequence names for an AbstractSequenceTypeEditor. In select mode a
 * double left click selects the whole sequence, a popup shows the owner's name menu, and hovering
 * shows or removes the owner's tool tip. Every handler returns at once when the owner is not
 * valid, and each casts the passed object to Sequence.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.graphics.modes.MouseMode;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.awt.event.MouseEvent;

class SequenceNameListener extends EditorNameAdapter {
	
	final AbstractSequenceTypeEditor owner;
	
	SequenceNameListener(AbstractSequenceTypeEditor outer) {
		this.owner = outer;
	}
	@Override
	public void click(final Object o,final MouseEvent e) {
		if (!owner.isValid())
			return;
		// Clicks with a getDoubleX of zero or more are ignored; only negative positions reach the
		// selection logic.
		if (((ClcMouseEvent)e).getDoubleX()>=0)
			return;
		if (e.getButton()!=MouseEvent.BUTTON1)
			return;                    
		// The selection becomes Region(0, getLength()), so a sequence of length 120 gets Region(0,
		// 120).
		if (e.getClickCount()==2) {
			if (owner.getMouseMode()==MouseMode.SELECT_MODE) {
				((Sequence)o).getSelection().setRegion(new Region(0,((Sequence)o).getLength()));
			} 
		}                      
    }
    @Override
    public void popup(final Object o,final MouseEvent e) {
    	if (!owner.isValid())
    		return;
        ActionGroup actionGroup = owner.getNameActionGroup();
        if (actionGroup==null) 
        	return;
        // The name context is set on the group before its popup is built and shown on the scroll
        // pane at the pointer.
        owner.setNameContext(actionGroup,(Sequence)o);
        actionGroup.getPopup().show(owner.getScrollPane(),e.getX(),e.getY());
    }
    @Override
    public void mouseMoved(final Object o,final MouseEvent e) {
    	if (!owner.isValid())
    		return;
        String toolTipText=owner.getToolTipText((Sequence)o);
        if (toolTipText!=null) 
            owner.setToolTip(this,e.getX(),e.getY(),toolTipText);
    } 
    @Override
    public void mouseEntered(final Object o,final MouseEvent e) {
    	if (!owner.isValid())
    		return;
        String toolTipText=owner.getToolTipText((Sequence)o);
        if (toolTipText!=null) 
            owner.setToolTip(this,e.getX(),e.getY(),toolTipText);
    }
    @Override
    public void mouseExited(final Object o,final MouseEvent e) {
    	if (!owner.isValid())
    		return;
        owner.removeToolTip(this);
    }

}

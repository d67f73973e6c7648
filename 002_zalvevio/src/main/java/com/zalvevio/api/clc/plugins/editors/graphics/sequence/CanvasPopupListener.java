/*
 * Builds and shows the editor's context menu when the canvas asks for a popup. A fresh root group
 * holds the owner's context group, plus the canvas group when the owner supplies one. The menu
 * appears at the pointer only while the owner's scroll pane is visible, and nothing happens once
 * the owner is not valid.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.graphics.CanvasListener;
import com.zalvevio.api.free.actions.framework.ActionGroup;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

class CanvasPopupListener implements CanvasListener {
	
	final AbstractSequenceTypeEditor owner;
	
	CanvasPopupListener(AbstractSequenceTypeEditor outer) {
		this.owner = outer;
	}
	public void popup(MouseEvent e) {
		if (!owner.isValid())
			return;
		ActionGroup rootMenuGroup=new ActionGroup(owner.getManager(),"","", ActionGroup.AREATYPE,null);
		rootMenuGroup.addActionGroup(owner.getContextGroup());
		ActionGroup canvasContextMenuGroup = owner.getCanvasActionGroup();
		if (canvasContextMenuGroup!=null){
			// setCanvasContext runs before the group joins the root, so getPopup below builds from
			// a group whose context is already set.
			owner.setCanvasContext(canvasContextMenuGroup);
			rootMenuGroup.addActionGroup(canvasContextMenuGroup);
		}
		if (owner.getScrollPane().isVisible()) {
			JPopupMenu menuPopup=rootMenuGroup.getPopup();
			menuPopup.show(owner.getScrollPane(), e.getX(),e.getY());
			menuPopup.requestFocus();
		}
	}
}

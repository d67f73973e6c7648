package com.zalvevio.api.clc.gui.events;

import java.util.EventListener;

import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

/**
 * A listener that is notified when the user activates a row or a selection of rows.
 */
public interface RowListener extends EventListener
{
	
	/**
	 * Called when a selection of entries is activated by the user.
	 * 
	 * @param dataModel the actual model of the entity list
	 * @param selectionModel a selection of the given entity list
	 */
	public void selectionActivated(ListModel dataModel,
			ListSelectionModel selectionModel);
		
	/**
	 * Called when an row of the entity list is activated by the user.
	 * 
	 * @param dataModel the actual model of the entity list
	 * @param index entity index number in the given list
	 */
	public void rowActivated(ListModel dataModel, int index);
}

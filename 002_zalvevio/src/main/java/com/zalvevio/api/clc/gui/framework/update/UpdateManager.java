package com.zalvevio.api.clc.gui.framework.update;

/**
 * Update manager in charge of posting updates and invalidating previously posted update operations encompassing the
 * same model entities.
 * 
 * 
 */
public interface UpdateManager
{
	/**
	 * Post an update to the update manager.
	 * 
	 */
	public void postUpdate(Object entityToken, Update<?> updateToDo);

	/**
	 * Invalidate all untreated Updates for a collection of model entities.
	 * 
	 */
	public void invalidateUpdates(Object entityToken);
}

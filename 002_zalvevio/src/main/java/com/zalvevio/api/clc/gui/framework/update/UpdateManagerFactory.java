/*
 * Holds a single lazily created UpdateManagerImpl behind a synchronized static getter.
 */
package com.zalvevio.api.clc.gui.framework.update;

/**
 * Retrieves the default update manager.
 * 
 * 
 */
public class UpdateManagerFactory
{
	private static UpdateManager manager;

	/**
	 * Retrieve the default update manager.
	 * 
	 */
	public static synchronized UpdateManager getUpdateManager()
	{
		UpdateManager activeManager = manager;
		// While bypassValidity is set, the current field is returned as is, even if still null.
		if (AbstractUpdate.bypassValidity)			  				return activeManager;
		// The first call creates the manager and later calls return that same instance.
		if (activeManager == null)
			manager = new UpdateManagerImpl();
		else if (!AbstractUpdate.bypassValidity)
		return activeManager;
		return manager;
	}
}
